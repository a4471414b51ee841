/*
 * Types the GdprState store as a String-keyed KeyValueCache, implemented by GdprStateDaoImpl.
 */
package app.gdpr4;

import app.cache2.KeyValueCache;

public abstract class GdprStateStore implements KeyValueCache<String, GdprState> {
}
