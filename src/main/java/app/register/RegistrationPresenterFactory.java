/*
 * Dagger factory that constructs a RegisterViewModel from a logger, an analytics event handler,
 * storage and a translations provider. get resolves the four providers left to right and passes
 * the results to newInstance, which calls the constructor without checks of its own. The other
 * register factories here do not build a view model; they take a ready RegisterViewModel from a
 * provider and hand it to RegisterModule.
 */
package app.register;

import analytics.AnalyticsEventHandler;
import app.logging.Logger;
import app.storage.Storage;

import dagger.internal.Factory;

import javax.inject.Provider;

import translations.TranslationsProvider;

public final class RegistrationPresenterFactory implements Factory<RegisterViewModel> {
    private final Provider<Logger> loggerProvider;
    private final Provider<AnalyticsEventHandler> analyticsEventHandlerProvider;
    /**
     * Supplies the Storage passed as the view model's third constructor argument.
     */
    private final Provider<Storage> propertyValidationExceptionHandlerProvider;
    private final Provider<TranslationsProvider> translationsProviderProvider;

    public RegistrationPresenterFactory(Provider<Logger> loggerProvider,
            Provider<AnalyticsEventHandler> analyticsEventHandlerProvider,
            Provider<Storage> propertyValidationExceptionHandlerProvider, Provider<TranslationsProvider> translationsProviderProvider) {
        this.loggerProvider = loggerProvider;
        this.analyticsEventHandlerProvider = analyticsEventHandlerProvider;
        this.propertyValidationExceptionHandlerProvider = propertyValidationExceptionHandlerProvider;
        this.translationsProviderProvider = translationsProviderProvider;
    }

    public static RegistrationPresenterFactory create(Provider<Logger> loggerProvider,
            Provider<AnalyticsEventHandler> analyticsEventHandlerProvider,
            Provider<Storage> propertyValidationExceptionHandlerProvider, Provider<TranslationsProvider> translationsProviderProvider) {
        return new RegistrationPresenterFactory(loggerProvider, analyticsEventHandlerProvider, propertyValidationExceptionHandlerProvider, translationsProviderProvider);
    }

    public static RegisterViewModel newInstance(Logger logger,
            AnalyticsEventHandler analyticsEventHandler, Storage propertyValidationExceptionHandler, TranslationsProvider translationsProvider) {
        // Arguments are forwarded in parameter order, and a new view model results on every call.
        return new RegisterViewModel(logger, analyticsEventHandler, propertyValidationExceptionHandler, translationsProvider);
    }

    @Override
    public RegisterViewModel get() {
        // Each get asks all four providers again, so no RegisterViewModel is reused between calls
        // from this factory.
        return newInstance(loggerProvider.get(), analyticsEventHandlerProvider.get(), propertyValidationExceptionHandlerProvider.get(), translationsProviderProvider.get());
    }
}
