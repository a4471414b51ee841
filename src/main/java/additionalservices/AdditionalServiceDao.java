package additionalservices;

import app.cache2.KeyValueCache;

/**
 * Cache for additional services.
 */
public abstract class AdditionalServiceDao implements KeyValueCache<String, AdditionalService> {
}
