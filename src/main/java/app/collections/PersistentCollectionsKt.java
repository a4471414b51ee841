/*
 * Static entry points that each return an empty collection: an OrderedSet for the set, an
 * OrderedMap for the map and VectorUtils' empty vector for the list.
 */
package app.collections;

import orderedmap.OrderedMap;
import orderedset.OrderedSet;
import vector.VectorUtils;

public final class PersistentCollectionsKt {
    public static final <E> PersistentSet<E> persistentSetOf(){
        return OrderedSet.Companion.empty();
    }

    public static final <K, V> ImmutableMap<K, V> persistentMapOf() {
        return OrderedMap.Companion.empty();
    }

    public static final <E> ImmutableList<E> persistentListOf(){
        return VectorUtils.emptyVector();
    }

}
