/*
 * Builds the CustomerSupportFaqRepository from a Logger, a GetFaqService, a PostFaqRateService,
 * the FAQ store, a mapper from FaqResponse to a FAQ list, and a NetworkConnectionUtils. The six
 * dependencies are held as Providers and resolved only when get runs, then handed to the module's
 * createRepository. The static provideRepository takes already-resolved values directly, and
 * checkNotNull fails immediately with a NullPointerException if the module returns null.
 */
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

public final class FaqRepositoryFactory
        implements Factory<CustomerSupportFaqRepository> {
    private final CustomerSupportFaqProvider module;

    private final Provider<Logger> logger;

    private final Provider<GetFaqService> getService;

    private final Provider<PostFaqRateService> postRateService;

    /**
     * Provider of the FAQ store; it is resolved anew on each get call, so whether repositories
     * share one store depends on that provider's scope.
     */
    private final Provider<CustomerSupportFaqStore> customerSupportFaqStore;

    /**
     * Same Mapper type that FaqSourceFactory supplies, turning a FaqResponse into a list of FAQs.
     */
    private final Provider<Mapper<FaqResponse, List<CustomerSupportFaq>>> customerSupportFaqMapper;

    private final Provider<NetworkConnectionUtils> networkConnectionUtils;

    public FaqRepositoryFactory(CustomerSupportFaqProvider module,
                                Provider<Logger> logger,
                                Provider<GetFaqService> getService,
                                Provider<PostFaqRateService> postRateService,
                                Provider<CustomerSupportFaqStore> customerSupportFaqStore,
                                Provider<Mapper<FaqResponse, List<CustomerSupportFaq>>> customerSupportFaqMapper,
                                Provider<NetworkConnectionUtils> networkConnectionUtils) {
        this.module = module;
        this.logger = logger;
        this.getService = getService;
        this.postRateService = postRateService;
        this.customerSupportFaqStore = customerSupportFaqStore;
        this.customerSupportFaqMapper = customerSupportFaqMapper;
        this.networkConnectionUtils = networkConnectionUtils;
    }

    public static FaqRepositoryFactory create(CustomerSupportFaqProvider module,
                                              Provider<Logger> logger,
                                              Provider<GetFaqService> getService,
                                              Provider<PostFaqRateService> postRateService,
                                              Provider<CustomerSupportFaqStore> customerSupportFaqStore,
                                              Provider<Mapper<FaqResponse, List<CustomerSupportFaq>>> customerSupportFaqMapper,
                                              Provider<NetworkConnectionUtils> networkConnectionUtils) {
        return new FaqRepositoryFactory(module, logger, getService, postRateService, customerSupportFaqStore, customerSupportFaqMapper, networkConnectionUtils);
    }

    /**
     * Null arguments are not checked here; only the module's result passes through checkNotNull.
     */
    public static CustomerSupportFaqRepository provideRepository(
            CustomerSupportFaqProvider module,
            Logger logger,
            GetFaqService getService,
            PostFaqRateService postRateService,
            CustomerSupportFaqStore customerSupportFaqStore,
            Mapper<FaqResponse, List<CustomerSupportFaq>> customerSupportFaqMapper, NetworkConnectionUtils networkConnectionUtils) {

        // Arguments are positional: createRepository receives them in this order.
        return Preconditions.checkNotNull(module.createRepository(logger, getService, postRateService, customerSupportFaqStore, customerSupportFaqMapper, networkConnectionUtils));
    }

    @Override
    public CustomerSupportFaqRepository get() {
        // Every provider is resolved left to right before createRepository runs, so an exception
        // from any of them stops the build and no repository is created.
        return provideRepository(module,logger.get(), getService.get(), postRateService.get(), customerSupportFaqStore.get(), customerSupportFaqMapper.get(), networkConnectionUtils.get());
    }
}
