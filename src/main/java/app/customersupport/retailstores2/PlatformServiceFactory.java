/*
 * Supplies QueryRetailStoresInteractor for dependency injection by delegating to
 * RetailStoresModule.provideQueryStoresInteractor. On each call, get() reads the Logger,
 * IsTextFoundInSearchInteractor and CustomerSupportRetailStoresRepository from their providers and
 * passes them, with the module, to provideService. provideService checks the module's result with
 * Preconditions.checkNotNullFromProvides, so a null result becomes a NullPointerException rather
 * than an injected null.
 */
package app.customersupport.retailstores2;

import app.logging.Logger;

import javax.inject.Provider;

import core.IsTextFoundInSearchInteractor;

import customersupport.retailstores.CustomerSupportRetailStoresRepository;

import interactor.QueryRetailStoresInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds QueryRetailStoresInteractor through RetailStoresModule.
 */
public final class PlatformServiceFactory implements Factory<QueryRetailStoresInteractor> {
    /**
     * Holds the RetailStoresModule instance itself, not a Provider, so every get() call uses the
     * same module.
     */
    private final RetailStoresModule apiProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<IsTextFoundInSearchInteractor> getIsTextFoundInSearchInteractorProvider;
    private final Provider<CustomerSupportRetailStoresRepository> customerSupportRetailStoresRepositoryProvider;

    public PlatformServiceFactory(RetailStoresModule apiProvider, Provider<Logger> loggerProvider, Provider<IsTextFoundInSearchInteractor> getIsTextFoundInSearchInteractorProvider, Provider<CustomerSupportRetailStoresRepository> customerSupportRetailStoresRepositoryProvider) {
        this.apiProvider = apiProvider;
        this.loggerProvider = loggerProvider;
        this.getIsTextFoundInSearchInteractorProvider = getIsTextFoundInSearchInteractorProvider;
        this.customerSupportRetailStoresRepositoryProvider = customerSupportRetailStoresRepositoryProvider;
    }

    public static PlatformServiceFactory create(RetailStoresModule apiProvider, Provider<Logger> loggerProvider, Provider<IsTextFoundInSearchInteractor> getIsTextFoundInSearchInteractorProvider, Provider<CustomerSupportRetailStoresRepository> customerSupportRetailStoresRepositoryProvider) {
        return new PlatformServiceFactory(apiProvider, loggerProvider, getIsTextFoundInSearchInteractorProvider, customerSupportRetailStoresRepositoryProvider);
    }

    /**
     * Being static, it can be called without a factory instance. A null from the module surfaces
     * here as an exception instead of as a null binding.
     */
    public static QueryRetailStoresInteractor provideService(RetailStoresModule apiProvider, Logger logger, IsTextFoundInSearchInteractor getIsTextFoundInSearchInteractor, CustomerSupportRetailStoresRepository customerSupportRetailStoresRepository) {
        return Preconditions.checkNotNullFromProvides(apiProvider.provideQueryStoresInteractor(logger, getIsTextFoundInSearchInteractor, customerSupportRetailStoresRepository));
    }

    @Override
    public QueryRetailStoresInteractor get() {
        // Each call performs fresh provider lookups. Whether the interactor is new each time
        // depends on the module method.
        return provideService(apiProvider, loggerProvider.get(), getIsTextFoundInSearchInteractorProvider.get(), customerSupportRetailStoresRepositoryProvider.get());
    }
}
