/*
 * Dagger factory for LastUpdateInteractor, fed by a Logger, a TextFormatter and a
 * TranslationsProvider through three providers. The constructor only stores the providers; each
 * get() call reads all three and passes them to newInstance, which calls the interactor's
 * constructor, so every call yields a separate interactor.
 */
package app.dashboard.inject;

import app.format.TextFormatter;
import dagger.internal.Factory;
import app.logging.Logger;
import javax.inject.Provider;
import translations.TranslationsProvider;

public final class DashboardTopLayoutModelFactory implements Factory<LastUpdateInteractor> {
    private final Provider<Logger> loggerProvider;
    /**
     * Supplies the TextFormatter that newInstance receives as its second argument.
     */
    private final Provider<TextFormatter> stringFormatUtilsProvider;
    private final Provider<TranslationsProvider> translationsProviderProvider;

    public DashboardTopLayoutModelFactory(
            Provider<Logger> loggerProvider, Provider<TextFormatter> stringFormatUtilsProvider, Provider<TranslationsProvider> translationsProviderProvider) {
        this.loggerProvider = loggerProvider;
        this.stringFormatUtilsProvider = stringFormatUtilsProvider;
        this.translationsProviderProvider = translationsProviderProvider;
    }

    public static DashboardTopLayoutModelFactory create(
            Provider<Logger> loggerProvider, Provider<TextFormatter> stringFormatUtilsProvider, Provider<TranslationsProvider> translationsProviderProvider) {
        return new DashboardTopLayoutModelFactory(loggerProvider, stringFormatUtilsProvider, translationsProviderProvider);
    }

    /**
     * Static entry point for callers that already hold the three dependencies and need no
     * providers.
     */
    public static LastUpdateInteractor newInstance(
            Logger logger, TextFormatter textFormatter, TranslationsProvider translationsProvider) {
        return new LastUpdateInteractor(logger, textFormatter, translationsProvider);
    }

    @Override
    public LastUpdateInteractor get() {
        return newInstance(loggerProvider.get(), stringFormatUtilsProvider.get(), translationsProviderProvider.get());
    }
}
