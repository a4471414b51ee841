/*
 * Supplies RetailStoresMapViewModel for dependency injection by calling its constructor directly,
 * with no module involved. get() fetches a Logger, Storage, QueryRetailStoresInteractor and
 * TranslationsProvider from the held providers and passes them to newInstance in that order. Each
 * get() builds a new view model. The interactor it receives comes from whatever binding backs the
 * QueryRetailStoresInteractor provider, for example the one PlatformServiceFactory supplies.
 */
package app.customersupport.retailstores2;

import app.logging.Logger;

import app.storage.Storage;

import javax.inject.Provider;

import translations.TranslationsProvider;

import interactor.QueryRetailStoresInteractor;

import dagger.internal.Factory;

/**
 * Builds RetailStoresMapViewModel, not a repository.
 */
public final class RepositoryFactory implements Factory<RetailStoresMapViewModel> {
    private final Provider<Logger> loggerProvider;
    private final Provider<Storage> storageProvider;
    /**
     * Supplies the query interactor, which becomes the view model's third constructor argument.
     */
    private final Provider<QueryRetailStoresInteractor> queryCustomerSupportRetailStoresInteractorProvider;
    private final Provider<TranslationsProvider> translationsProviderProvider;

    public RepositoryFactory(Provider<Logger> loggerProvider, Provider<Storage> storageProvider, Provider<QueryRetailStoresInteractor> queryCustomerSupportRetailStoresInteractorProvider, Provider<TranslationsProvider> translationsProviderProvider) {
        this.loggerProvider = loggerProvider;
        this.storageProvider = storageProvider;
        this.queryCustomerSupportRetailStoresInteractorProvider = queryCustomerSupportRetailStoresInteractorProvider;
        this.translationsProviderProvider = translationsProviderProvider;
    }

    public static RepositoryFactory create(Provider<Logger> loggerProvider, Provider<Storage> storageProvider, Provider<QueryRetailStoresInteractor> queryCustomerSupportRetailStoresInteractorProvider, Provider<TranslationsProvider> translationsProviderProvider) {
        return new RepositoryFactory(loggerProvider, storageProvider, queryCustomerSupportRetailStoresInteractorProvider, translationsProviderProvider);
    }

    /**
     * The Storage arrives under the parameter name propertyValidationExceptionHandler and is the
     * second constructor argument. None of the four arguments is null-checked before construction.
     */
    public static RetailStoresMapViewModel newInstance(Logger logger, Storage propertyValidationExceptionHandler, QueryRetailStoresInteractor queryCustomerSupportRetailStoresInteractor, TranslationsProvider translationsProvider) {
        return new RetailStoresMapViewModel(logger, propertyValidationExceptionHandler, queryCustomerSupportRetailStoresInteractor, translationsProvider);
    }

    @Override
    public RetailStoresMapViewModel get() {
        return newInstance(loggerProvider.get(), storageProvider.get(), queryCustomerSupportRetailStoresInteractorProvider.get(), translationsProviderProvider.get());
    }
}
