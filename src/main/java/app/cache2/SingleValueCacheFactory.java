package app.cache2;

import javax.inject.Provider;

import option.Option;

import io.reactivex.subjects.Subject;

import dagger.internal.Factory;

/**
 * Builds a SubjectCache from a SingleValueCache and a Subject of Option. Each get() asks both providers
 * again, so whether instances are shared depends on how those providers are scoped.
 */
public final class SingleValueCacheFactory<Value> implements Factory<SubjectCache<Value>> {
    private final Provider<SingleValueCache<Value>> singleValueCacheProvider;
    private final Provider<Subject<Option<Value>>> deferredCacheProvider;

    public SingleValueCacheFactory(Provider<SingleValueCache<Value>> singleValueCacheProvider, Provider<Subject<Option<Value>>> deferredCacheProvider) {
        this.singleValueCacheProvider = singleValueCacheProvider;
        this.deferredCacheProvider = deferredCacheProvider;
    }

    public static <Value> SingleValueCacheFactory<Value> create(Provider<SingleValueCache<Value>> singleValueCacheProvider, Provider<Subject<Option<Value>>> deferredCacheProvider) {
        return new SingleValueCacheFactory<>(singleValueCacheProvider, deferredCacheProvider);
    }

    /**
     * Lets callers build a SubjectCache without providers. Arguments go to the SubjectCache
     * constructor in the same order.
     */
    public static <Value> SubjectCache<Value> newInstance(SingleValueCache<Value> singleValueCache, Subject<Option<Value>> deferredCache) {
        return new SubjectCache<>(singleValueCache, deferredCache);
    }

    @Override
    public SubjectCache<Value> get() {
        return newInstance(singleValueCacheProvider.get(), deferredCacheProvider.get());
    }
}
