/*
 * Declares a cache holding one value, with put, get and clear.
 */
package app.cache2;

public interface SingleValueCache<Value> {

    void put(Value value);

    Value get();

    void clear();
}
