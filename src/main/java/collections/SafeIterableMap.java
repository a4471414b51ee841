/*
 * A doubly linked list of key-value nodes kept in insertion order, whose iterators keep working
 * while entries are removed. put looks a key up with a linear scan and appends a new node at the
 * tail only when the key is absent. remove unlinks a node, but first tells every live iterator,
 * which are held in a weak map, so each can step off that node while its links are still intact.
 * Ascending and descending iterators are bounded by the end node captured at creation. The
 * supported iterator follows the live list and also reaches entries added after it was made.
 */
package collections;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;

/**
 * A linked key-value structure that allows iteration over its content while modification.
 * <p>
 * It has following properties:
 * <ul>
 * <li>adding a node is O(1).</li>
 * <li>lookup, and so put and remove, is O(N).</li>
 * <li>
 * Iterators are notified of removed entries. Ascending and descending iterators
 * stop at the entry that was last when they were created, so entries added
 * later are not visited by them.
 * </li>
 * </ul>
 *
 * @param <K> the type of keys maintained by this map
 * @param <V> the type of mapped values
 */
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

    /**
     * head and tail are either both null (empty map) or point to the first and last nodes; addNode
     * and remove keep them in step.
     */
    Node<K, V> head;
    private Node<K, V> tail;

    // iterators are held weakly and notified when a node is removed
    private WeakHashMap<RemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();
    /**
     * Counts linked nodes; it goes up only in addNode and down only when remove finds the key, so
     * equals can compare it cheaply.
     */
    private int size = 0;

    /**
     * Returns an entry added before all others, or {@code null}
     *
     * @return an entry that was added first
     */
    public Entry<K, V> eldest() {
        return head;
    }

    /**
     * Returns an entry added after all others, or {@code null}
     *
     * @return an entry that was added most recently
     */
    public Entry<K, V> newest() {
        return tail;
    }

    /**
     * Walks from head comparing with the stored key's equals, so lookup costs O(N); returns null
     * when no node matches or the map is empty.
     */
    protected Node<K, V> findNode(K k) {
        Node<K, V> currentNode = head;

        while (currentNode != null && !currentNode.key.equals(k))
            currentNode = currentNode.next;

        return currentNode;
    }

    /**
     * Create a new supported iterator. It will be automatically added to the internal iterator list.
     *
     * @return a new supported iterator
     */
    public SupportedIterator supportedIterator() {
        // Registering the iterator lets remove notify it; the weak map drops it once the caller no
        // longer references it.
        SupportedIterator it = new SupportedIterator();
        iterators.put(it, false);
        return it;
    }

    public Iterator<Entry<K, V>> descendingIterator() {
        // Starts at tail and stops at head, so it walks newest to eldest over the entries present
        // at creation.
        DescendingIterator<K, V> it = new DescendingIterator<>(tail, head);
        iterators.put(it, false);
        return it;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }

        SafeIterableMap<?, ?> other = (SafeIterableMap<?, ?>) obj;

        // Unequal sizes settle the answer without walking either list.
        if (size() != other.size())
            return false;


        Iterator<Entry<K, V>> iterator1 = iterator();
        Iterator<? extends Object> iterator2 = other.iterator();

        while (iterator1.hasNext() && iterator2.hasNext()) {
            Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();

            // Entries are compared pairwise in iteration order, so two maps holding the same pairs
            // in a different order are not equal.
            if ((next1 == null && next2 != null) || (next1 != null && !next1.equals(next2)))
                return false;

        }

        // Only true if both walks ended together.
        return !(iterator1.hasNext() || iterator2.hasNext());
    }

    /**
     * Appends at the tail in O(1); on an empty map the new node becomes head as well as tail.
     */
    protected Node<K, V> addNode(K key, V v) {
        Node<K, V> node = new Node<K, V>(key, v);
        size++;

        if (tail == null) {
            head = node;
        } else {
            tail.next = node;
            node.prev = tail;
        }

        tail = node;
        return node;
    }

    public V put(K key, V v) {
        Node<K, V> node = findNode(key);

        // An existing key keeps its old value: the new value is ignored and the current one is
        // returned.
        if (node != null) {
            return node.value;
        } else {
            addNode(key, v);
        }

        return null;
    }

    @Override
    public int hashCode() {
        int hash = 0;

        // Summing entry hashes makes the result independent of order.
        for (Entry<K, V> entry : this) {
            hash += entry.hashCode();
        }

        return hash;
    }

    public V remove(K key) {
        Node<K, V> toRemove = findNode(key);

        if (toRemove == null)
            return null;

        size--;

        // Listeners run before any link changes, so an iterator standing on the removed node can
        // still follow its prev or next to move off it.
        if (!iterators.isEmpty()) {
            for (RemovalListener<K, V> iter : iterators.keySet()) {
                iter.onNodeRemoved(toRemove);
            }
        }

        // Bridges the neighbours: with no predecessor the removed node was head, with no successor
        // it was tail.
        Node<K, V> updateNode = toRemove.prev;
        Node<K, V> nextNode = toRemove.next;

        if (updateNode != null) {
            updateNode.next = nextNode;
        } else {
            head = nextNode;
        }

        nextNode = toRemove.next;

        if (nextNode != null) {
            nextNode.prev = updateNode;
        } else {
            tail = updateNode;
        }

        // Clearing the removed node's links stops it from holding on to the rest of the list.
        toRemove.next = null;
        toRemove.prev = null;

        return toRemove.value;
    }

    @Override
    public Iterator<Entry<K, V>> iterator() {
        AscendingIterator<K, V> iterator = new AscendingIterator<K, V>(head, tail);
        iterators.put(iterator, false);
        return iterator;
    }

    public int size() {
        return size;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // For entries a=1 then b=2 this builds "[a=1, b=2]".
        builder.append("[");

        Iterator<Entry<K, V>> it = iterator();

        while (it.hasNext()) {
            builder.append(it.next().toString());
            if (it.hasNext()) {
                builder.append(", ");
            }
        }

        builder.append("]");
        return builder.toString();
    }

    interface RemovalListener<K, V> {
        void onNodeRemoved(Node<K, V> node);
    }

    private abstract static class NodeIterator<K, V>
            implements Iterator<Entry<K, V>>, RemovalListener<K, V> {

        /**
         * next is the node next() will return; last is the end bound captured at creation, and
         * reaching it ends the walk.
         */
        Node<K, V> last;
        Node<K, V> next;

        NodeIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            this.last = expectedEnd;
            this.next = start;
        }

        /**
         * Returns null once next has reached last, or when last was cleared because the end node
         * was removed.
         */
        private Node<K, V> advance() {
            if (next == last || last == null)
                return null;

            return nextNode(next);
        }

        abstract Node<K, V> previousNode(Node<K, V> node);

        abstract Node<K, V> nextNode(Node<K, V> node);

        @Override
        public boolean hasNext() {
            return next != null;
        }

        @Override
        public Entry<K, V> next() {
            Node<K, V> node = next;
            next = advance();
            return node;
        }

        @Override
        public void onNodeRemoved(Node<K, V> node) {
            // When the node is both the current position and the end bound, nothing is left to
            // visit, so the walk ends.
            if (last == node && node == next) {
                next = null;
                last = null;
            }

            // A removed end bound moves one step back toward the start; this runs before next is
            // advanced so advance compares with the new bound. Example: walking A,B,C with next at
            // B, removing C moves last to B, so B is returned and then the walk stops.
            if (last == node) {
                last = previousNode(last);
            }

            if (next == node)
                next = advance();
        }
    }

    private static class DescendingIterator<K, V> extends NodeIterator<K, V> {
        DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        /**
         * In descending order "previous" means toward the tail, so the directions are swapped.
         */
        Node<K, V> previousNode(Node<K, V> node) {
            return node.next;
        }

        Node<K, V> nextNode(Node<K, V> node) {
            return node.prev;
        }
    }

    static class AscendingIterator<K, V> extends NodeIterator<K, V> {
        AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        Node<K, V> previousNode(Node<K, V> node) {
            return node.prev;
        }

        Node<K, V> nextNode(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * Follows the live list instead of a fixed end: hasNext looks at current.next each time, so
     * entries appended during iteration are also visited.
     */
    private class SupportedIterator implements Iterator<Entry<K, V>>, RemovalListener<K, V> {

        private Node<K, V> current;
        private boolean atStart = true;

        @Override
        public void onNodeRemoved(Node<K, V> node) {
            // When the current node is removed, the iterator steps back to its predecessor so the
            // following next() returns the node after the removed one; with no predecessor it
            // resets to start and returns head.
            if (node == current) {
                current = current.prev;
                atStart = current == null;
            }
        }

        @Override
        public boolean hasNext() {
            // first element
            if (atStart) return head != null;

            // Past the start, more entries exist only if the current node has a successor.
            return ((current != null) && (current.next != null));
        }

        @Override
        public Entry<K, V> next() {
            if (atStart) {
                atStart = false;
                current = head;
            } else {
                // Guards against current being null, in which case next() returns null.
                current = current != null ? current.next : null;
            }

            return current;
        }
    }

    /**
     * An immutable entry: key and value are final, and only the prev and next links change as the
     * list is edited.
     */
    static class Node<K, V> implements Entry<K, V> {

        final K key;
        final V value;
        Node<K, V> next;
        Node<K, V> prev;

        Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this)
                return true;

            if (!(obj instanceof Node))
                return false;

            Node<?, ?> entry = (Node<?, ?>) obj;
            // Equality needs both key and value to match, and only another Node can be equal.
            return key.equals(entry.key) && value.equals(entry.value);
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V v) {
            // Values cannot be changed in place; putting an existing key also leaves its value as
            // it is.
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public int hashCode() {
            // Key hash XOR value hash, the same formula Map.Entry specifies.
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }
}
