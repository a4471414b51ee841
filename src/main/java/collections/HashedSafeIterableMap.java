package collections;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link SafeIterableMap} that keeps a hash index of its nodes for constant-time lookup.
 */
public class HashedSafeIterableMap<K, V> extends SafeIterableMap<K, V> {

    /**
     * The index must hold exactly the keys in the linked list. put and remove update both.
     */
    private HashMap<K, SafeIterableMap.Node<K, V>> index = new HashMap<>();

    @Override
    protected SafeIterableMap.Node<K, V> findNode(K key) {
        return index.get(key);
    }

    public boolean contains(K key) {
        return index.containsKey(key);
    }

    @Override
    public V put(K key, V v) {
        SafeIterableMap.Node<K, V> node = findNode(key);

        // An existing key keeps its old value, which is returned unchanged, as in the base class.
        if (node != null) {
            return node.value;
        }

        index.put(key, addNode(key, v));
        return null;
    }

    @Override
    public V remove(K key) {
        // super.remove locates the node through findNode, which reads index. The index entry can
        // only be dropped after the unlink.
        V removed = super.remove(key);
        index.remove(key);
        return removed;
    }

    /**
     * Returns the entry added just before the one for the given key, or {@code null}.
     */
    public Map.Entry<K, V> getEntry(K k) {
        return contains(k) ? index.get(k).prev : null;
    }

}
