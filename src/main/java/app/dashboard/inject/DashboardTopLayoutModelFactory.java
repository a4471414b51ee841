package app.dashboard.inject;

import app.format.TextFormatter;
import dagger.internal.Factory;
import app.logging.Logger;
import javax.inject.Provider;
import translations.TranslationsProvider;

/**
 * Produces LastUpdateInteractor from Logger, TextFormatter and TranslationsProvider providers.
 */
public final class DashboardTopLayoutModelFactory implements Factory<LastUpdateInteractor> {
    private final Provider<Logger> eventBusProvider;
    private final Provider<TextFormatter> sessionProvider;
    private final Provider<TranslationsProvider> listenerProvider;

    public DashboardTopLayoutModelFactory(
            Provider<Logger> eventBusProvider, Provider<TextFormatter> sessionProvider, Provider<TranslationsProvider> listenerProvider) {
        this.eventBusProvider = eventBusProvider;
        this.sessionProvider = sessionProvider;
        this.listenerProvider = listenerProvider;
    }

    public static DashboardTopLayoutModelFactory create(
            Provider<Logger> eventBusProvider, Provider<TextFormatter> sessionProvider, Provider<TranslationsProvider> listenerProvider) {
        return new DashboardTopLayoutModelFactory(eventBusProvider, sessionProvider, listenerProvider);
    }

    /**
     * Lets callers build the interactor without providers; argument order must match the
     * LastUpdateInteractor constructor.
     */
    public static LastUpdateInteractor newInstance(
            Logger logger, TextFormatter textFormatter, TranslationsProvider translationsProvider) {
        return new LastUpdateInteractor(logger, textFormatter, translationsProvider);
    }

    @Override
    public LastUpdateInteractor get() {
        // Every call constructs a new interactor, asking each provider once in
        // constructor-argument order.
        return newInstance(eventBusProvider.get(), sessionProvider.get(), listenerProvider.get());
    }
}
