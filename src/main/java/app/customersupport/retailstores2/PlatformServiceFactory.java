package app.customersupport.retailstores2;

import app.logging.Logger;

import javax.inject.Provider;

import core.IsTextFoundInSearchInteractor;

import customersupport.retailstores.CustomerSupportRetailStoresRepository;

import interactor.QueryRetailStoresInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds QueryRetailStoresInteractor through RetailStoresModule. Go by the types, not the field
 * names: contextProvider supplies the Logger, prefsProvider the IsTextFoundInSearchInteractor, and
 * clientProvider the CustomerSupportRetailStoresRepository.
 */
public final class PlatformServiceFactory implements Factory<QueryRetailStoresInteractor> {
    private final RetailStoresModule apiProvider;
    private final Provider<Logger> contextProvider;
    private final Provider<IsTextFoundInSearchInteractor> prefsProvider;
    private final Provider<CustomerSupportRetailStoresRepository> clientProvider;

    public PlatformServiceFactory(RetailStoresModule apiProvider, Provider<Logger> contextProvider, Provider<IsTextFoundInSearchInteractor> prefsProvider, Provider<CustomerSupportRetailStoresRepository> clientProvider) {
        this.apiProvider = apiProvider;
        this.contextProvider = contextProvider;
        this.prefsProvider = prefsProvider;
        this.clientProvider = clientProvider;
    }

    public static PlatformServiceFactory create(RetailStoresModule apiProvider, Provider<Logger> contextProvider, Provider<IsTextFoundInSearchInteractor> prefsProvider, Provider<CustomerSupportRetailStoresRepository> clientProvider) {
        return new PlatformServiceFactory(apiProvider, contextProvider, prefsProvider, clientProvider);
    }

    public static QueryRetailStoresInteractor provideService(RetailStoresModule apiProvider, Logger contextProvider, IsTextFoundInSearchInteractor prefsProvider, CustomerSupportRetailStoresRepository clientProvider) {
        // Arguments reach provideQueryStoresInteractor in constructor order, and the result passes
        // through Preconditions.e.
        return Preconditions.checkNotNullFromProvides(apiProvider.provideQueryStoresInteractor(contextProvider, prefsProvider, clientProvider));
    }

    @Override
    public QueryRetailStoresInteractor get() {
        return provideService(apiProvider, contextProvider.get(), prefsProvider.get(), clientProvider.get());
    }
}
