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

/**
 * Builds the FAQ store from a key mapper, the database, the list subject and the per-key subject
 * map.
 */
public final class FaqManagerFactory
        implements Factory<CustomerSupportFaqStore> {
    private final CustomerSupportFaqProvider module;
    private final Provider<Mapper<CustomerSupportFaq, String>> keySource;

    private final Provider<CustomerSupportFaqDatabase> database;

    private final Provider<Subject<Option<List<CustomerSupportFaq>>>> flowProvider;

    private final Provider<HashMap<String, Subject<Option<CustomerSupportFaq>>>> flowMap;

    public FaqManagerFactory(CustomerSupportFaqProvider module,
                             Provider<Mapper<CustomerSupportFaq, String>> keySource,
                             Provider<CustomerSupportFaqDatabase> database,
                             Provider<Subject<Option<List<CustomerSupportFaq>>>> flowProvider,
                             Provider<HashMap<String, Subject<Option<CustomerSupportFaq>>>> flowMap) {
        this.module = module;
        this.keySource = keySource;
        this.database = database;
        this.flowProvider = flowProvider;
        this.flowMap = flowMap;
    }

    public static FaqManagerFactory create(CustomerSupportFaqProvider module,
                                           Provider<Mapper<CustomerSupportFaq, String>> keySource,
                                           Provider<CustomerSupportFaqDatabase> database,
                                           Provider<Subject<Option<List<CustomerSupportFaq>>>> flowProvider,
                                           Provider<HashMap<String, Subject<Option<CustomerSupportFaq>>>> flowMap) {
        return new FaqManagerFactory(module, keySource, database, flowProvider, flowMap);
    }

    /**
     * Static form takes resolved values, so callers can build a store without providers.
     */
    public static CustomerSupportFaqStore provideManager(
            CustomerSupportFaqProvider module,
            Mapper<CustomerSupportFaq, String> keySource,
            CustomerSupportFaqDatabase database,
            Subject<Option<List<CustomerSupportFaq>>> flowProvider,
            HashMap<String, Subject<Option<CustomerSupportFaq>>> flowMap) {

        // Argument order must match createStore; the result passes through checkNotNull.
        return Preconditions.checkNotNull(module.createStore(keySource, database, flowProvider, flowMap));
    }

    @Override
    public CustomerSupportFaqStore get() {
        // All four providers are resolved on every call, in the order createStore takes them.
        return provideManager(
                this.module,
                this.keySource.get(),
                this.database.get(),
                this.flowProvider.get(),
                this.flowMap.get());
    }
}
