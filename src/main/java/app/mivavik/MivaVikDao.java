package app.mivavik;

import app.cache2.KeyValueCache;

/**
 * Room DAO base for MivaVikEntity rows, keyed by String msisdn through KeyValueCache.
 */
public abstract class MivaVikDao implements KeyValueCache<String, MivaVikEntity> {
}
