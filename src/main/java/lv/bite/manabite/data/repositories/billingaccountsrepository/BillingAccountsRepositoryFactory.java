/*
 * Builds a BillingAccountsRepository from ten dependencies: a logger, four network services, two
 * single-value caches of BillingAccounts, a keyed Msisdn cache, a mapper and a connectivity
 * helper. The constructor and create only store providers, and nothing is resolved until get runs.
 * get draws one instance from each provider in constructor order and forwards them to newInstance,
 * which returns a new repository on every call.
 */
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

public final class BillingAccountsRepositoryFactory implements Factory<BillingAccountsRepository> {
    /**
     * Every field holds a Provider rather than an instance, so each dependency is resolved at get
     * time, not when the factory is built.
     */
    private final Provider<Logger> loggerProvider;

    private final Provider<GetAccessRightsService> accessRightsServiceProvider;

    private final Provider<AddZenraVanService> zenraVanServiceProvider;

    /**
     * billingAccountsRoomStoreProvider and billingAccountsMemoryStoreProvider share one type.
     * Swapping them in any argument list still compiles, but hands the repository its two caches
     * in reversed roles.
     */
    private final Provider<SingleValueCache<BillingAccounts>> billingAccountsRoomStoreProvider;

    /**
     * The memory store comes fifth in every argument list, directly after the Room store, and the
     * repository constructor receives the two in that order.
     */
    private final Provider<SingleValueCache<BillingAccounts>> billingAccountsMemoryStoreProvider;

    /**
     * The keyed Msisdn cache uses String keys, matching the cache that ItemStoreFactory provides.
     */
    private final Provider<KeyedCache<String, BillingAccounts.BillingAccount.Msisdn>> msisdnsRoomStoreProvider;

    private final Provider<BillingAccountsMapper> billingAccountsMapperProvider;

    private final Provider<NetworkConnectionUtils> networkConnectionUtilsProvider;

    private final Provider<AddMsisdnInitService> msisdnInitServiceProvider;

    private final Provider<AddMsisdnValidateService> msisdnValidateServiceProvider;

    /**
     * The constructor calls no provider, so building the factory has no side effects on the
     * dependencies it holds.
     */
    public BillingAccountsRepositoryFactory(Provider<Logger> loggerProvider,
            Provider<GetAccessRightsService> accessRightsServiceProvider,
            Provider<AddZenraVanService> zenraVanServiceProvider,
            Provider<SingleValueCache<BillingAccounts>> billingAccountsRoomStoreProvider,
            Provider<SingleValueCache<BillingAccounts>> billingAccountsMemoryStoreProvider,
            Provider<KeyedCache<String, BillingAccounts.BillingAccount.Msisdn>> msisdnsRoomStoreProvider,
            Provider<BillingAccountsMapper> billingAccountsMapperProvider,
            Provider<NetworkConnectionUtils> networkConnectionUtilsProvider,
            Provider<AddMsisdnInitService> msisdnInitServiceProvider,
            Provider<AddMsisdnValidateService> msisdnValidateServiceProvider) {
        this.loggerProvider = loggerProvider;
        this.accessRightsServiceProvider = accessRightsServiceProvider;
        this.zenraVanServiceProvider = zenraVanServiceProvider;
        this.billingAccountsRoomStoreProvider = billingAccountsRoomStoreProvider;
        this.billingAccountsMemoryStoreProvider = billingAccountsMemoryStoreProvider;
        this.msisdnsRoomStoreProvider = msisdnsRoomStoreProvider;
        this.billingAccountsMapperProvider = billingAccountsMapperProvider;
        this.networkConnectionUtilsProvider = networkConnectionUtilsProvider;
        this.msisdnInitServiceProvider = msisdnInitServiceProvider;
        this.msisdnValidateServiceProvider = msisdnValidateServiceProvider;
    }

    @Override
    public BillingAccountsRepository get() {
        // Providers are called left to right in argument order, so any side effects of resolving
        // them happen in that order, and the two SingleValueCache providers are each called
        // separately.
        return newInstance(loggerProvider.get(), accessRightsServiceProvider.get(), zenraVanServiceProvider.get(), billingAccountsRoomStoreProvider.get(), billingAccountsMemoryStoreProvider.get(), msisdnsRoomStoreProvider.get(), billingAccountsMapperProvider.get(), networkConnectionUtilsProvider.get(), msisdnInitServiceProvider.get(), msisdnValidateServiceProvider.get());
    }

    /**
     * Takes the same ten providers in the same order as the constructor and only forwards them to
     * it.
     */
    public static BillingAccountsRepositoryFactory create(Provider<Logger> loggerProvider,
                                                         Provider<GetAccessRightsService> accessRightsServiceProvider, Provider<AddZenraVanService> zenraVanServiceProvider, Provider<SingleValueCache<BillingAccounts>> billingAccountsRoomStoreProvider, Provider<SingleValueCache<BillingAccounts>> billingAccountsMemoryStoreProvider, Provider<KeyedCache<String, BillingAccounts.BillingAccount.Msisdn>> msisdnsRoomStoreProvider, Provider<BillingAccountsMapper> billingAccountsMapperProvider, Provider<NetworkConnectionUtils> networkConnectionUtilsProvider, Provider<AddMsisdnInitService> msisdnInitServiceProvider, Provider<AddMsisdnValidateService> msisdnValidateServiceProvider) {
        return new BillingAccountsRepositoryFactory(loggerProvider, accessRightsServiceProvider, zenraVanServiceProvider, billingAccountsRoomStoreProvider, billingAccountsMemoryStoreProvider, msisdnsRoomStoreProvider, billingAccountsMapperProvider, networkConnectionUtilsProvider, msisdnInitServiceProvider, msisdnValidateServiceProvider);
    }

    /**
     * Lets a caller that already holds the instances build the repository without providers, and
     * get goes through this method too, so both paths construct the repository the same way.
     */
    public static BillingAccountsRepository newInstance(Logger logger,
                                                        GetAccessRightsService accessRightsService, AddZenraVanService zenraVanService, SingleValueCache<BillingAccounts> billingAccountsRoomStore, SingleValueCache<BillingAccounts> billingAccountsMemoryStore, KeyedCache<String, BillingAccounts.BillingAccount.Msisdn> msisdnsRoomStore, BillingAccountsMapper billingAccountsMapper, NetworkConnectionUtils networkConnectionUtils, AddMsisdnInitService addMsisdnInitService, AddMsisdnValidateService addMsisdnValidateService) {
        // The logger, services, mapper and connectivity helper have distinct types, so a
        // misordered argument among them fails to compile, whereas the two BillingAccounts caches
        // share one type.
        return new BillingAccountsRepository(logger, accessRightsService, zenraVanService, billingAccountsRoomStore, billingAccountsMemoryStore, msisdnsRoomStore, billingAccountsMapper, networkConnectionUtils, addMsisdnInitService, addMsisdnValidateService);
    }
}
