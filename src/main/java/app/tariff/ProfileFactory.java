package app.tariff;

import app.format.TextFormatter;
import app.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies TariffPlanMapper from a Logger and a TextFormatter. Every get() constructs a new
 * mapper, and nothing is cached here.
 */
public final class ProfileFactory implements Factory<TariffPlanMapper> {
    private final Provider<Logger> clientProvider;
    private final Provider<TextFormatter> settingsProvider;

    public ProfileFactory(Provider<Logger> clientProvider,
            Provider<TextFormatter> settingsProvider) {
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
    }

    public static ProfileFactory create(Provider<Logger> clientProvider,
            Provider<TextFormatter> settingsProvider) {
        return new ProfileFactory(clientProvider, settingsProvider);
    }

    /**
     * Static path for callers that already hold both dependencies, so they need no providers.
     */
    public static TariffPlanMapper newProfile(Logger client, TextFormatter interstitialFactory) {
        return new TariffPlanMapper(client, interstitialFactory);
    }

    @Override
    public TariffPlanMapper get() {
        // Calls the Logger provider first, then the TextFormatter provider, on every call.
        return newProfile(clientProvider.get(), settingsProvider.get());
    }
}
