package customersupport.injection;

import app.logging.Logger;

import app.storage.Storage;

import bl.a_2;

import translations.TranslationsProvider;

import zi.d_2;

/**
 * Each get() reads all three providers and constructs a new CustomerSupportRetailStoresViewModel.
 * Creating this factory does not touch the providers.
 */
public final class CustomerSupportInteractorFactory implements d_2<CustomerSupportRetailStoresViewModel> {
    private final a_2<Logger> sessionProvider;

    private final a_2<Storage> clientProvider;

    private final a_2<TranslationsProvider> configProvider;

    public CustomerSupportInteractorFactory(a_2<Logger> sessionProvider, a_2<Storage> clientProvider, a_2<TranslationsProvider> configProvider) {
        this.sessionProvider = sessionProvider;
        this.clientProvider = clientProvider;
        this.configProvider = configProvider;
    }

    @Override
    public CustomerSupportRetailStoresViewModel get() {
        return provideCustomerSupportViewModel(sessionProvider.get(), clientProvider.get(), configProvider.get());
    }

    public static CustomerSupportInteractorFactory create(a_2<Logger> sessionProvider, a_2<Storage> clientProvider, a_2<TranslationsProvider> configProvider) {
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
