package customersupport.injection;

import app.logging.Logger;

import app.storage.Storage;

import javax.inject.Provider;

import translations.TranslationsProvider;

import dagger.internal.Factory;

/**
 * Each get() reads all three providers and constructs a new CustomerSupportRetailStoresViewModel.
 * Creating this factory does not touch the providers.
 */
public final class CustomerSupportInteractorFactory implements Factory<CustomerSupportRetailStoresViewModel> {
    private final Provider<Logger> sessionProvider;

    private final Provider<Storage> clientProvider;

    private final Provider<TranslationsProvider> configProvider;

    public CustomerSupportInteractorFactory(Provider<Logger> sessionProvider, Provider<Storage> clientProvider, Provider<TranslationsProvider> configProvider) {
        this.sessionProvider = sessionProvider;
        this.clientProvider = clientProvider;
        this.configProvider = configProvider;
    }

    @Override
    public CustomerSupportRetailStoresViewModel get() {
        return provideCustomerSupportViewModel(sessionProvider.get(), clientProvider.get(), configProvider.get());
    }

    public static CustomerSupportInteractorFactory create(Provider<Logger> sessionProvider, Provider<Storage> clientProvider, Provider<TranslationsProvider> configProvider) {
        return new CustomerSupportInteractorFactory(sessionProvider, clientProvider, configProvider);
    }

    /**
     * Lets callers that already hold instances skip the providers. The argument order must match
     * the view model constructor: logger, storage, translations.
     */
    public static CustomerSupportRetailStoresViewModel provideCustomerSupportViewModel(Logger session, Storage client, TranslationsProvider config) {
        return new CustomerSupportRetailStoresViewModel(session, client, config);
    }
}
