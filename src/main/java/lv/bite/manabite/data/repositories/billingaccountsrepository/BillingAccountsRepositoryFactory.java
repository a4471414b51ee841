package lv.bite.manabite.data.repositories.billingaccountsrepository;

import app.cache.KeyedCache;
import app.cache.SingleValueCache;
import app.format.NetworkConnectionUtils;
import app.logging.Logger;

import javax.inject.Provider;

import billing.BillingAccountsMapper;
import billing.BillingAccountsRepository;

import lv.bite.manabite.network.services.api.accessrights.GetAccessRightsService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.AddZenraVanService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.AddMsisdnInitService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.code.AddMsisdnValidateService;

import dagger.internal.Factory;

/**
 * Builds a new BillingAccountsRepository on every get(), resolving each provider again. Any
 * sharing between repositories comes from how the providers are scoped.
 */
public final class BillingAccountsRepositoryFactory implements Factory<BillingAccountsRepository> {
    private final Provider<Logger> loggerProvider;

    private final Provider<GetAccessRightsService> accessRightsServiceProvider;

    private final Provider<AddZenraVanService> zenraVanServiceProvider;

    /**
     * firstCacheProvider and secondCacheProvider share one type. Swapping them in any argument
     * list still compiles, but hands the repository its two caches in reversed roles.
     */
    private final Provider<SingleValueCache<BillingAccounts>> firstCacheProvider;

    private final Provider<SingleValueCache<BillingAccounts>> secondCacheProvider;

    private final Provider<KeyedCache<String, BillingAccounts.BillingAccount.Msisdn>> itemStoreProvider;

    private final Provider<BillingAccountsMapper> dataMapperProvider;

    private final Provider<NetworkConnectionUtils> schedulerProvider;

    private final Provider<AddMsisdnInitService> msisdnInitServiceProvider;

    private final Provider<AddMsisdnValidateService> msisdnValidateServiceProvider;

    /**
     * Parameter order must match create and newInstance. It is passed unchanged to the repository
     * constructor, where identical types give no compile-time check.
     */
    public BillingAccountsRepositoryFactory(Provider<Logger> loggerProvider,
            Provider<GetAccessRightsService> accessRightsServiceProvider,
            Provider<AddZenraVanService> zenraVanServiceProvider,
            Provider<SingleValueCache<BillingAccounts>> firstCacheProvider,
            Provider<SingleValueCache<BillingAccounts>> secondCacheProvider,
            Provider<KeyedCache<String, BillingAccounts.BillingAccount.Msisdn>> itemStoreProvider,
            Provider<BillingAccountsMapper> dataMapperProvider,
            Provider<NetworkConnectionUtils> schedulerProvider,
            Provider<AddMsisdnInitService> msisdnInitServiceProvider,
            Provider<AddMsisdnValidateService> msisdnValidateServiceProvider) {
        this.loggerProvider = loggerProvider;
        this.accessRightsServiceProvider = accessRightsServiceProvider;
        this.zenraVanServiceProvider = zenraVanServiceProvider;
        this.firstCacheProvider = firstCacheProvider;
        this.secondCacheProvider = secondCacheProvider;
        this.itemStoreProvider = itemStoreProvider;
        this.dataMapperProvider = dataMapperProvider;
        this.schedulerProvider = schedulerProvider;
        this.msisdnInitServiceProvider = msisdnInitServiceProvider;
        this.msisdnValidateServiceProvider = msisdnValidateServiceProvider;
    }

    @Override
    public BillingAccountsRepository get() {
        // Providers are invoked in argument order; an exception from any of them aborts
        // construction before the repository exists.
        return newInstance(loggerProvider.get(), accessRightsServiceProvider.get(), zenraVanServiceProvider.get(), firstCacheProvider.get(), secondCacheProvider.get(), itemStoreProvider.get(), dataMapperProvider.get(), schedulerProvider.get(), msisdnInitServiceProvider.get(), msisdnValidateServiceProvider.get());
    }

    public static BillingAccountsRepositoryFactory create(Provider<Logger> loggerProvider,
                                                         Provider<GetAccessRightsService> accessRightsServiceProvider, Provider<AddZenraVanService> zenraVanServiceProvider, Provider<SingleValueCache<BillingAccounts>> firstCacheProvider, Provider<SingleValueCache<BillingAccounts>> secondCacheProvider, Provider<KeyedCache<String, BillingAccounts.BillingAccount.Msisdn>> itemStoreProvider, Provider<BillingAccountsMapper> dataMapperProvider, Provider<NetworkConnectionUtils> schedulerProvider, Provider<AddMsisdnInitService> msisdnInitServiceProvider, Provider<AddMsisdnValidateService> msisdnValidateServiceProvider) {
        return new BillingAccountsRepositoryFactory(loggerProvider, accessRightsServiceProvider, zenraVanServiceProvider, firstCacheProvider, secondCacheProvider, itemStoreProvider, dataMapperProvider, schedulerProvider, msisdnInitServiceProvider, msisdnValidateServiceProvider);
    }

    /**
     * Usable without the provider graph, for example in tests, taking already resolved
     * dependencies in the same order.
     */
    public static BillingAccountsRepository newInstance(Logger logger,
                                                        GetAccessRightsService accessRightsService, AddZenraVanService zenraVanService, SingleValueCache<BillingAccounts> firstCache, SingleValueCache<BillingAccounts> secondCache, KeyedCache<String, BillingAccounts.BillingAccount.Msisdn> itemStore, BillingAccountsMapper billingAccountsMapper, NetworkConnectionUtils networkConnectionUtils, AddMsisdnInitService addMsisdnInitService, AddMsisdnValidateService addMsisdnValidateService) {
        return new BillingAccountsRepository(logger, accessRightsService, zenraVanService, firstCache, secondCache, itemStore, billingAccountsMapper, networkConnectionUtils, addMsisdnInitService, addMsisdnValidateService);
    }
}
