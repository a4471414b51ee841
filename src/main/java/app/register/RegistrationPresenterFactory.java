package app.register;

import analytics.AnalyticsEventHandler;
import app.logging.Logger;
import app.storage.Storage;

import dagger.internal.Factory;

import javax.inject.Provider;

import translations.TranslationsProvider;

/**
 * Builds RegisterViewModel from a Logger, an AnalyticsEventHandler, a Storage and a
 * TranslationsProvider. A new instance is built on every get().
 */
public final class RegistrationPresenterFactory implements Factory<RegisterViewModel> {
    private final Provider<Logger> contextProvider;
    private final Provider<AnalyticsEventHandler> secureStorageProvider;
    private final Provider<Storage> analyticsProvider;
    private final Provider<TranslationsProvider> routerProvider;

    /**
     * Only stores the providers. Nothing is resolved until get() is called.
     */
    public RegistrationPresenterFactory(Provider<Logger> contextProvider,
            Provider<AnalyticsEventHandler> secureStorageProvider,
            Provider<Storage> analyticsProvider, Provider<TranslationsProvider> routerProvider) {
        this.contextProvider = contextProvider;
        this.secureStorageProvider = secureStorageProvider;
        this.analyticsProvider = analyticsProvider;
        this.routerProvider = routerProvider;
    }

    public static RegistrationPresenterFactory create(Provider<Logger> contextProvider,
            Provider<AnalyticsEventHandler> secureStorageProvider,
            Provider<Storage> analyticsProvider, Provider<TranslationsProvider> routerProvider) {
        return new RegistrationPresenterFactory(contextProvider, secureStorageProvider, analyticsProvider, routerProvider);
    }

    /**
     * Forwards the arguments unchanged, and in this order, to the RegisterViewModel constructor.
     */
    public static RegisterViewModel newInstance(Logger logger,
            AnalyticsEventHandler tokenStorage, Storage analytics, TranslationsProvider router) {
        return new RegisterViewModel(logger, tokenStorage, analytics, router);
    }

    @Override
    public RegisterViewModel get() {
        // Calls the providers in constructor order. A throwing provider prevents construction.
        return newInstance(contextProvider.get(), secureStorageProvider.get(), analyticsProvider.get(), routerProvider.get());
    }
}
