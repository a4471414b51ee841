package app.translations;

import app.cache2.SingleValueCache;
import lv.bite.manabite.data.repositories.postedtranslationsrepository.PostedTranslations;

/**
 * Storage for the single PostedTranslations row. PostedTranslationsDaoImpl supplies get, put and clear.
 */
public abstract class PostedTranslationsDao implements SingleValueCache<PostedTranslations> {
}
