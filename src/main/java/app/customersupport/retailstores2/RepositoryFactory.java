package app.customersupport.retailstores2;

import app.logging.Logger;

import app.storage.Storage;

import javax.inject.Provider;

import translations.TranslationsProvider;

import interactor.QueryRetailStoresInteractor;

import dagger.internal.Factory;

/**
 * Builds RetailStoresMapViewModel, not a repository. serviceProvider supplies the
 * QueryRetailStoresInteractor, and helperProvider supplies the TranslationsProvider.
 */
public final class RepositoryFactory implements Factory<RetailStoresMapViewModel> {
    private final Provider<Logger> contextProvider;
    private final Provider<Storage> storageProvider;
    private final Provider<QueryRetailStoresInteractor> serviceProvider;
    private final Provider<TranslationsProvider> helperProvider;

    public RepositoryFactory(Provider<Logger> contextProvider, Provider<Storage> storageProvider, Provider<QueryRetailStoresInteractor> serviceProvider, Provider<TranslationsProvider> helperProvider) {
        this.contextProvider = contextProvider;
        this.storageProvider = storageProvider;
        this.serviceProvider = serviceProvider;
        this.helperProvider = helperProvider;
    }

    public static RepositoryFactory create(Provider<Logger> contextProvider, Provider<Storage> storageProvider, Provider<QueryRetailStoresInteractor> serviceProvider, Provider<TranslationsProvider> helperProvider) {
        return new RepositoryFactory(contextProvider, storageProvider, serviceProvider, helperProvider);
    }

    public static RetailStoresMapViewModel newInstance(Logger contextProvider, Storage storageProvider, QueryRetailStoresInteractor serviceProvider, TranslationsProvider helperProvider) {
        return new RetailStoresMapViewModel(contextProvider, storageProvider, serviceProvider, helperProvider);
    }

    @Override
    public RetailStoresMapViewModel get() {
        // All four providers are read on each call, so every get() returns a new view model.
        return newInstance(contextProvider.get(), storageProvider.get(), serviceProvider.get(), helperProvider.get());
    }
}
