/*
 * Pairs Map with MappedMarker and nests a builder, itself a Map with MutableMapMarker, whose build
 * returns an ImmutableMap.
 */
package app.collections;

import java.util.Map;

import markers.MappedMarker;
import markers.MutableMapMarker;

public interface ImmutableMap<K, V> extends Map, MappedMarker {
    interface ImmutableMapBuilder<K, V> extends Map<K, V>, MutableMapMarker {
        ImmutableMap<K, V> build();
    }

    ImmutableMapBuilder<K, V> builder();
}
