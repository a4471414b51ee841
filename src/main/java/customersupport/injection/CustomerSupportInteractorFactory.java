/*
 * Creates the customer-support retail-stores view model for Dagger from a logger, a Storage and a
 * TranslationsProvider. get() reads the three Providers and hands their values to the static
 * method, which calls the view model's constructor. ProvideCustomerSupportViewModelFactory
 * consumes a provider of this same type.
 */
package customersupport.injection;

import app.logging.Logger;

import app.storage.Storage;

import javax.inject.Provider;

import translations.TranslationsProvider;

import dagger.internal.Factory;

public final class CustomerSupportInteractorFactory implements Factory<CustomerSupportRetailStoresViewModel> {
    private final Provider<Logger> loggerProvider;

    /**
     * Holds a Storage provider; its value is the second constructor argument.
     */
    private final Provider<Storage> propertyValidationExceptionHandlerProvider;

    private final Provider<TranslationsProvider> translationsProviderProvider;

    /**
     * Only stores the providers; a null one fails with a NullPointerException at the first get().
     */
    public CustomerSupportInteractorFactory(Provider<Logger> loggerProvider, Provider<Storage> propertyValidationExceptionHandlerProvider, Provider<TranslationsProvider> translationsProviderProvider) {
        this.loggerProvider = loggerProvider;
        this.propertyValidationExceptionHandlerProvider = propertyValidationExceptionHandlerProvider;
        this.translationsProviderProvider = translationsProviderProvider;
    }

    @Override
    public CustomerSupportRetailStoresViewModel get() {
        // Each call reads every provider and returns a new view model.
        return provideCustomerSupportViewModel(loggerProvider.get(), propertyValidationExceptionHandlerProvider.get(), translationsProviderProvider.get());
    }

    public static CustomerSupportInteractorFactory create(Provider<Logger> loggerProvider, Provider<Storage> propertyValidationExceptionHandlerProvider, Provider<TranslationsProvider> translationsProviderProvider) {
        return new CustomerSupportInteractorFactory(loggerProvider, propertyValidationExceptionHandlerProvider, translationsProviderProvider);
    }

    /**
     * Callable with instances already in hand, bypassing the providers; the argument order matches
     * the view model constructor.
     */
    public static CustomerSupportRetailStoresViewModel provideCustomerSupportViewModel(Logger logger, Storage propertyValidationExceptionHandler, TranslationsProvider translationsProvider) {
        return new CustomerSupportRetailStoresViewModel(logger, propertyValidationExceptionHandler, translationsProvider);
    }
}
