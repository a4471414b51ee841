/*
 * A java.util.List that forwards every element operation to an ArrayList and also holds the
 * element count in the AtomicInteger it extends. Each method that adds or removes elements updates
 * the list first and then writes the new size with lazySet; size() and isEmpty() read that counter
 * instead of asking the list. Lookups, iteration, toArray and toString go straight to the backing
 * list.
 */
package app.collections2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * List backed by an ArrayList whose size is also kept in this AtomicInteger.
 * 
 * @param <T> the value type
 */
public final class SizedList<T> extends AtomicInteger implements List<T>, RandomAccess {
    /**
     * Needed because AtomicInteger is Serializable.
     */
    private static final long serialVersionUID = 3972397474470203923L;
    /**
     * Holds the elements; the inherited integer mirrors items.size() after each add, addAll,
     * remove, removeAll, retainAll or clear.
     */
    final ArrayList<T> items;
    {
        items = new ArrayList<>();
    }
    @Override
    public void add(int index, T element) {
        items.add(index, element);
        // Writes the size after the insert, so a reader of size() never sees a count larger than
        // the list. For example, two items plus add(e) gives items.size() 3, then lazySet(3).
        lazySet(items.size());
    }
    @Override
    public boolean add(T e) {
        boolean b = items.add(e);
        lazySet(items.size());
        return b;
    }
    @Override
    public boolean addAll(int index, Collection<? extends T> c) {
        boolean b = items.addAll(index, c);
        lazySet(items.size());
        return b;
    }
    @Override
    public boolean addAll(Collection<? extends T> c) {
        boolean b = items.addAll(c);
        lazySet(items.size());
        return b;
    }
    @Override
    public void clear() {
        items.clear();
        // The list is empty after clear, so the size is written as 0 without asking the list.
        lazySet(0);
    }
    @Override
    public boolean contains(Object o) {
        return items.contains(o);
    }
    @Override
    public boolean containsAll(Collection<?> c) {
        return items.containsAll(c);
    }
    @Override
    public boolean equals(Object o) {
        // Another SizedList is unwrapped so two of them compare by their elements, not by the
        // inherited AtomicInteger identity; any other object is compared to the ArrayList as it
        // stands.
        return items.equals(o instanceof SizedList<?> ? ((SizedList<?>)o).items : o);
    }
    @Override
    public T get(int index) {
        return items.get(index);
    }
    @Override
    public int hashCode() {
        // Uses the list hash so it agrees with equals.
        return items.hashCode();
    }
    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }
    @Override
    public boolean isEmpty() {
        // Reads the counter, so an empty list gives true with no call into the ArrayList.
        return get() == 0;
    }
    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
    @Override
    public int lastIndexOf(Object o) {
        return items.lastIndexOf(o);
    }
    @Override
    public ListIterator<T> listIterator() {
        return items.listIterator();
    }
    @Override
    public ListIterator<T> listIterator(int index) {
        return items.listIterator(index);
    }
    @Override
    public T remove(int index) {
        T t = items.remove(index);
        lazySet(items.size());
        return t;
    }
    @Override
    public boolean remove(Object o) {
        boolean b = items.remove(o);
        lazySet(items.size());
        return b;
    }
    @Override
    public boolean removeAll(Collection<?> c) {
        boolean b = items.removeAll(c);
        lazySet(items.size());
        return b;
    }
    @Override
    public boolean retainAll(Collection<?> c) {
        boolean b = items.retainAll(c);
        lazySet(items.size());
        return b;
    }
    @Override
    public T set(int index, T element) {
        // Replaces an element in place; the count does not change, so the counter is not touched.
        return items.set(index, element);
    }
    @Override
    public int size() {
        // Returns the counter value written by the last lazySet.
        return get();
    }
    @Override
    public List<T> subList(int fromIndex, int toIndex) {
        return items.subList(fromIndex, toIndex);
    }
    @Override
    public Object[] toArray() {
        return items.toArray();
    }
    @Override
    public <E> E[] toArray(E[] a) {
        return items.toArray(a);
    }
    @Override
    public String toString() {
        return items.toString();
    }

}
