package app.cache2;

import mapping.Mapper;

import javax.inject.Provider;

import java.util.HashMap;
import java.util.List;

import option.Option;

import io.reactivex.subjects.Subject;

import dagger.internal.Factory;

/**
 * Builds a DatabaseBackedStore from a Mapper, a KeyValueCache, a Subject holding the list, and a
 * HashMap of per-key Subject entries.
 */
public final class KeyValueCacheFactory<Key, Value> implements Factory<DatabaseBackedStore<Key, Value>> {
    /**
     * The Mapper is typed from Value to Key, the reverse of the cache's type parameter order.
     */
    private final Provider<Mapper<Value, Key>> converterProvider;
    private final Provider<KeyValueCache<Key, Value>> cacheProvider;
    private final Provider<Subject<Option<List<Value>>>> listDeferredProvider;
    private final Provider<HashMap<Key, Subject<Option<Value>>>> mapProvider;

    public KeyValueCacheFactory(Provider<Mapper<Value, Key>> converterProvider, Provider<KeyValueCache<Key, Value>> cacheProvider, Provider<Subject<Option<List<Value>>>> listDeferredProvider, Provider<HashMap<Key, Subject<Option<Value>>>> mapProvider) {
        this.converterProvider = converterProvider;
        this.cacheProvider = cacheProvider;
        this.listDeferredProvider = listDeferredProvider;
        this.mapProvider = mapProvider;
    }

    public static <Key, Value> KeyValueCacheFactory<Key, Value> create(Provider<Mapper<Value, Key>> converterProvider, Provider<KeyValueCache<Key, Value>> cacheProvider, Provider<Subject<Option<List<Value>>>> listDeferredProvider, Provider<HashMap<Key, Subject<Option<Value>>>> mapProvider) {
        return new KeyValueCacheFactory<>(converterProvider, cacheProvider, listDeferredProvider, mapProvider);
    }

    /**
     * Arguments go to DatabaseBackedStore in this fixed order: converter, cache, list Subject, map.
     */
    public static <Key, Value> DatabaseBackedStore<Key, Value> newInstance(Mapper<Value, Key> converter, KeyValueCache<Key, Value> cache, Subject<Option<List<Value>>> listDeferred, HashMap<Key, Subject<Option<Value>>> map) {
        return new DatabaseBackedStore<>(converter, cache, listDeferred, map);
    }

    @Override
    public DatabaseBackedStore<Key, Value> get() {
        // Every call asks each provider again, so each store gets its own HashMap unless
        // mapProvider hands out a shared one.
        return newInstance(converterProvider.get(), cacheProvider.get(), listDeferredProvider.get(), mapProvider.get());
    }
}
