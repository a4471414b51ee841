package lv.bite.manabite.data.repositories.translationsrepository;

import app.cache2.SingleValueCache;
import app.translations.Translations;

/* Room DAO holding the single stored set of translations. */
public abstract class TranslationsDao implements SingleValueCache<Translations> {
}
