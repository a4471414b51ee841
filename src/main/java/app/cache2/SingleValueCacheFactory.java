package app.cache2;

import inject.Provider;

import option.Option;

import wk.d_2;

import di.Factory;

/**
 * Builds a SubjectCache from a SingleValueCache and a d_2 of Option. Each get() asks both providers
 * again, so whether instances are shared depends on how those providers are scoped.
 */
public final class SingleValueCacheFactory<Value> implements Factory<SubjectCache<Value>> {
    private final Provider<SingleValueCache<Value>> singleValueCacheProvider;
    private final Provider<d_2<Option<Value>>> deferredCacheProvider;

    public SingleValueCacheFactory(Provider<SingleValueCache<Value>> singleValueCacheProvider, Provider<d_2<Option<Value>>> deferredCacheProvider) {
        this.singleValueCacheProvider = singleValueCacheProvider;
        this.deferredCacheProvider = deferredCacheProvider;
    }

    public static <Value> SingleValueCacheFactory<Value> create(Provider<SingleValueCache<Value>> singleValueCacheProvider, Provider<d_2<Option<Value>>> deferredCacheProvider) {
        return new SingleValueCacheFactory<>(singleValueCacheProvider, deferredCacheProvider);
    }

    /**
     * Lets callers build a SubjectCache without providers. Arguments go to the SubjectCache
     * constructor in the same order.
     */
    public static <Value> SubjectCache<Value> newInstance(SingleValueCache<Value> singleValueCache, d_2<Option<Value>> deferredCache) {
        return new SubjectCache<>(singleValueCache, deferredCache);
    }

    @Override
    public SubjectCache<Value> get() {
        return newInstance(singleValueCacheProvider.get(), deferredCacheProvider.get());
    }
}
