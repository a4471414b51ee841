/*
 * Dagger factory that builds a TariffPlanMapper from a Logger and a TextFormatter, resolving both
 * providers on every get.
 */
package app.tariff;

import app.format.TextFormatter;
import app.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileFactory implements Factory<TariffPlanMapper> {
    private final Provider<Logger> loggerProvider;
    private final Provider<TextFormatter> stringFormatUtilsProvider;

    public ProfileFactory(Provider<Logger> loggerProvider,
            Provider<TextFormatter> stringFormatUtilsProvider) {
        this.loggerProvider = loggerProvider;
        this.stringFormatUtilsProvider = stringFormatUtilsProvider;
    }

    public static ProfileFactory create(Provider<Logger> loggerProvider,
            Provider<TextFormatter> stringFormatUtilsProvider) {
        return new ProfileFactory(loggerProvider, stringFormatUtilsProvider);
    }

    /**
     * The static builder here is named newProfile rather than newInstance. get calls it with the
     * resolved logger and formatter, which go to the mapper constructor in that order.
     */
    public static TariffPlanMapper newProfile(Logger logger, TextFormatter stringFormatUtils) {
        return new TariffPlanMapper(logger, stringFormatUtils);
    }

    @Override
    public TariffPlanMapper get() {
        return newProfile(loggerProvider.get(), stringFormatUtilsProvider.get());
    }
}
