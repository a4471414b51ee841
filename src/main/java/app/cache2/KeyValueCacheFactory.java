/*
 * Supplies DatabaseBackedStore instances for dependency injection. get() pulls one object from
 * each of the four held providers and hands them to newInstance, which calls the store's
 * constructor. Nothing is cached here, so every get() call builds a new store. Whether the cache,
 * list Subject and map are shared between stores depends on how their providers are scoped. create
 * and the constructor only store the providers.
 */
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
     * Mapper from a value to its key. Its type arguments are Value then Key, the reverse of this
     * class's Key, Value order.
     */
    private final Provider<Mapper<Value, Key>> keyExtractorProvider;
    private final Provider<KeyValueCache<Key, Value>> cacheProvider;
    private final Provider<Subject<Option<List<Value>>>> allItemsSubjectProvider;
    /**
     * Supplies the per-key Subject map. The declared type is the concrete HashMap, so the store
     * receives that class rather than a Map interface.
     */
    private final Provider<HashMap<Key, Subject<Option<Value>>>> mapProvider;

    public KeyValueCacheFactory(Provider<Mapper<Value, Key>> keyExtractorProvider, Provider<KeyValueCache<Key, Value>> cacheProvider, Provider<Subject<Option<List<Value>>>> allItemsSubjectProvider, Provider<HashMap<Key, Subject<Option<Value>>>> mapProvider) {
        this.keyExtractorProvider = keyExtractorProvider;
        this.cacheProvider = cacheProvider;
        this.allItemsSubjectProvider = allItemsSubjectProvider;
        this.mapProvider = mapProvider;
    }

    public static <Key, Value> KeyValueCacheFactory<Key, Value> create(Provider<Mapper<Value, Key>> keyExtractorProvider, Provider<KeyValueCache<Key, Value>> cacheProvider, Provider<Subject<Option<List<Value>>>> allItemsSubjectProvider, Provider<HashMap<Key, Subject<Option<Value>>>> mapProvider) {
        return new KeyValueCacheFactory<>(keyExtractorProvider, cacheProvider, allItemsSubjectProvider, mapProvider);
    }

    /**
     * Arguments go to DatabaseBackedStore in this fixed order: key extractor, cache, list Subject, map.
     */
    public static <Key, Value> DatabaseBackedStore<Key, Value> newInstance(Mapper<Value, Key> keyExtractor, KeyValueCache<Key, Value> cache, Subject<Option<List<Value>>> allItemsSubject, HashMap<Key, Subject<Option<Value>>> map) {
        return new DatabaseBackedStore<>(keyExtractor, cache, allItemsSubject, map);
    }

    @Override
    public DatabaseBackedStore<Key, Value> get() {
        // Java evaluates these arguments left to right, so the providers are queried in
        // constructor-parameter order on every call.
        return newInstance(keyExtractorProvider.get(), cacheProvider.get(), allItemsSubjectProvider.get(), mapProvider.get());
    }
}
