/*
 * Returns a new ConcurrentHashMap with the given initial capacity, typed as a plain Map.
 */
package util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MapFactory {

    public static final <K, V> Map<K, V> newConcurrentMap(int capacity) {
        return new ConcurrentHashMap<>(capacity);
    }
    
}
