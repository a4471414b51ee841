package app.translations;

import app.cache2.SingleValueCache;

/**
 * Storage for the single Translations row. TranslationsDaoImpl supplies get, put and clear.
 */
public abstract class TranslationsDao implements SingleValueCache<Translations> {
}
