/*
 * Builds the CustomerSupportFaqStore for the Dagger graph from four inputs: the key mapper, the
 * FAQ database, the Subject for the full list and the map of per-key Subjects. Each input is held
 * as a Provider and resolved only when get runs, and then all four go to the module's createStore
 * together. The static provideManager does the same with ready values, and checkNotNull turns a
 * null store into an immediate NullPointerException.
 */
package app.support.faq;

import mapping.Mapper;
import javax.inject.Provider;

import java.util.HashMap;
import java.util.List;

import lv.bite.manabite.data.repositories.customersupportrepository.faq.CustomerSupportFaqDatabase;

import option.Option;
import io.reactivex.subjects.Subject;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FaqManagerFactory
        implements Factory<CustomerSupportFaqStore> {
    private final CustomerSupportFaqProvider module;
    /**
     * Yields the Mapper from a FAQ to its String key, passed first to createStore.
     */
    private final Provider<Mapper<CustomerSupportFaq, String>> extractKeyFromFunction;

    private final Provider<CustomerSupportFaqDatabase> database;

    private final Provider<Subject<Option<List<CustomerSupportFaq>>>> allSubjectProvider;

    /**
     * Provider of the String-keyed map of single-FAQ Subjects; it is resolved on each get call.
     */
    private final Provider<HashMap<String, Subject<Option<CustomerSupportFaq>>>> subjectMap;

    public FaqManagerFactory(CustomerSupportFaqProvider module,
                             Provider<Mapper<CustomerSupportFaq, String>> extractKeyFromFunction,
                             Provider<CustomerSupportFaqDatabase> database,
                             Provider<Subject<Option<List<CustomerSupportFaq>>>> allSubjectProvider,
                             Provider<HashMap<String, Subject<Option<CustomerSupportFaq>>>> subjectMap) {
        this.module = module;
        this.extractKeyFromFunction = extractKeyFromFunction;
        this.database = database;
        this.allSubjectProvider = allSubjectProvider;
        this.subjectMap = subjectMap;
    }

    public static FaqManagerFactory create(CustomerSupportFaqProvider module,
                                           Provider<Mapper<CustomerSupportFaq, String>> extractKeyFromFunction,
                                           Provider<CustomerSupportFaqDatabase> database,
                                           Provider<Subject<Option<List<CustomerSupportFaq>>>> allSubjectProvider,
                                           Provider<HashMap<String, Subject<Option<CustomerSupportFaq>>>> subjectMap) {
        return new FaqManagerFactory(module, extractKeyFromFunction, database, allSubjectProvider, subjectMap);
    }

    public static CustomerSupportFaqStore provideManager(
            CustomerSupportFaqProvider module,
            Mapper<CustomerSupportFaq, String> extractKeyFromFunction,
            CustomerSupportFaqDatabase database,
            Subject<Option<List<CustomerSupportFaq>>> allSubject,
            HashMap<String, Subject<Option<CustomerSupportFaq>>> subjectMap) {

        return Preconditions.checkNotNull(module.createStore(extractKeyFromFunction, database, allSubject, subjectMap));
    }

    @Override
    public CustomerSupportFaqStore get() {
        // Providers are resolved left to right on every call; the argument order must stay key
        // mapper, database, list Subject, subject map to match provideManager.
        return provideManager(
                this.module,
                this.extractKeyFromFunction.get(),
                this.database.get(),
                this.allSubjectProvider.get(),
                this.subjectMap.get());
    }
}
