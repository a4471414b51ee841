package app.support.faq;

import app.faq.FaqResponse;
import app.format.NetworkConnectionUtils;
import app.logging.Logger;

import mapping.Mapper;
import javax.inject.Provider;

import java.util.List;

import lv.bite.manabite.network.services.api.customersupport.faq.GetFaqService;
import lv.bite.manabite.network.services.api.customersupport.faq.PostFaqRateService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Holds providers, not instances; each get() resolves all six and asks the module for a
 * repository.
 */
public final class FaqRepositoryFactory
        implements Factory<CustomerSupportFaqRepository> {
    private final CustomerSupportFaqProvider module;

    private final Provider<Logger> apiClient;

    private final Provider<GetFaqService> getService;

    private final Provider<PostFaqRateService> postRateService;

    private final Provider<CustomerSupportFaqStore> manager;

    private final Provider<Mapper<FaqResponse, List<CustomerSupportFaq>>> faqListSource;

    private final Provider<NetworkConnectionUtils> dispatcher;

    /**
     * Parameter order is the same in the constructor, create and provideRepository; all three must
     * stay in step with the order createRepository takes.
     */
    public FaqRepositoryFactory(CustomerSupportFaqProvider module,
                                Provider<Logger> apiClient,
                                Provider<GetFaqService> getService,
                                Provider<PostFaqRateService> postRateService,
                                Provider<CustomerSupportFaqStore> manager,
                                Provider<Mapper<FaqResponse, List<CustomerSupportFaq>>> faqListSource,
                                Provider<NetworkConnectionUtils> dispatcher) {
        this.module = module;
        this.apiClient = apiClient;
        this.getService = getService;
        this.postRateService = postRateService;
        this.manager = manager;
        this.faqListSource = faqListSource;
        this.dispatcher = dispatcher;
    }

    public static FaqRepositoryFactory create(CustomerSupportFaqProvider module,
                                              Provider<Logger> apiClient,
                                              Provider<GetFaqService> getService,
                                              Provider<PostFaqRateService> postRateService,
                                              Provider<CustomerSupportFaqStore> manager,
                                              Provider<Mapper<FaqResponse, List<CustomerSupportFaq>>> faqListSource,
                                              Provider<NetworkConnectionUtils> dispatcher) {
        return new FaqRepositoryFactory(module, apiClient, getService, postRateService, manager, faqListSource, dispatcher);
    }

    public static CustomerSupportFaqRepository provideRepository(
            CustomerSupportFaqProvider module,
            Logger apiClient,
            GetFaqService getService,
            PostFaqRateService postRateService,
            CustomerSupportFaqStore manager,
            Mapper<FaqResponse, List<CustomerSupportFaq>> faqListSource, NetworkConnectionUtils dispatcher) {

        // Arguments are positional: createRepository receives them in this order, whatever the
        // field names suggest.
        return Preconditions.checkNotNull(module.createRepository(apiClient, getService, postRateService, manager, faqListSource, dispatcher));
    }

    @Override
    public CustomerSupportFaqRepository get() {
        // Providers are resolved left to right on every call, so each get() may see fresh
        // dependencies.
        return provideRepository(module,apiClient.get(), getService.get(), postRateService.get(), manager.get(), faqListSource.get(), dispatcher.get());
    }
}
