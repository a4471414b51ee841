package pelderio;

import app.cache2.KeyValueCache;

/**
 * Key-value cache of PeldeRio whose key is the msisdn string.
 */
public abstract class PeldeRioDao implements KeyValueCache<String, PeldeRio> {
}
