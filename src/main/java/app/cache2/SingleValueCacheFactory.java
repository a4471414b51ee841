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
    private final Provider<Subject<Option<Value>>> subjectProvider;

    public SingleValueCacheFactory(Provider<SingleValueCache<Value>> singleValueCacheProvider, Provider<Subject<Option<Value>>> subjectProvider) {
        this.singleValueCacheProvider = singleValueCacheProvider;
        this.subjectProvider = subjectProvider;
    }

    public static <Value> SingleValueCacheFactory<Value> create(Provider<SingleValueCache<Value>> singleValueCacheProvider, Provider<Subject<Option<Value>>> subjectProvider) {
        return new SingleValueCacheFactory<>(singleValueCacheProvider, subjectProvider);
    }

    /**
     * Lets callers build a SubjectCache without providers. Arguments go to the SubjectCache
     * constructor in the same order.
     */
    public static <Value> SubjectCache<Value> newInstance(SingleValueCache<Value> singleValueCache, Subject<Option<Value>> subject) {
        return new SubjectCache<>(singleValueCache, subject);
    }

    @Override
    public SubjectCache<Value> get() {
        return newInstance(singleValueCacheProvider.get(), subjectProvider.get());
    }
}
