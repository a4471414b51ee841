/*
 * Abstract base that fixes the key-value cache's types to String keys and RemoteCacheKey values.
 */
package app.remotecache;

import app.cache2.KeyValueCache;

public abstract class BaseRemoteCache implements KeyValueCache<String, RemoteCacheKey> {
}
