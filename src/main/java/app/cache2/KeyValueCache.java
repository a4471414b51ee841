/*
 * Declares a store of values in which values go in whole, while lookup and removal take a key.
 */
package app.cache2;

import java.util.List;

public interface KeyValueCache<Key, Value> {

    void put(Value value);

    List<Value> getAll();

    void remove(Key key);

    void clear();

    Value get(Key keyType);

    void putAll(List<? extends Value> entries);
}
