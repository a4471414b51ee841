package mivavik;

import app.cache2.KeyValueCache;

/**
 * Room DAO base for MivaVikLimits rows, keyed by String msisdn through KeyValueCache.
 */
public abstract class MivaVikLimitsDao implements KeyValueCache<String, MivaVikLimits> {
}
