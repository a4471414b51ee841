package app.fenlalin.inject;

import analytics.AnalyticsEventHandler;
import app.fingerprint.GetIsFingerprintEnabledInteractor;
import dagger.internal.Factory;
import app.logging.Logger;
import notifications.GetIsNotificationsEnabledInteractor;
import app.pin.GetIsPinSetInteractor;
import javax.inject.Provider;

/**
 * Builds OnBoardingAnalyticsSenderImpl; the five providers map in declaration order to Logger,
 * AnalyticsEventHandler and the notification, fingerprint and PIN interactors.
 */
public final class FenlaLinViewModelFactory implements Factory<OnBoardingAnalyticsSenderImpl> {
    private final Provider<Logger> userSessionProvider;
    private final Provider<AnalyticsEventHandler> preferencesProvider;
    private final Provider<GetIsNotificationsEnabledInteractor> disposableProvider;
    private final Provider<GetIsFingerprintEnabledInteractor> repositoryProvider;
    private final Provider<GetIsPinSetInteractor> serviceProvider;

    public FenlaLinViewModelFactory(
            Provider<Logger> userSessionProvider, Provider<AnalyticsEventHandler> preferencesProvider, Provider<GetIsNotificationsEnabledInteractor> disposableProvider, Provider<GetIsFingerprintEnabledInteractor> repositoryProvider, Provider<GetIsPinSetInteractor> serviceProvider) {
        this.userSessionProvider = userSessionProvider;
        this.preferencesProvider = preferencesProvider;
        this.disposableProvider = disposableProvider;
        this.repositoryProvider = repositoryProvider;
        this.serviceProvider = serviceProvider;
    }

    public static FenlaLinViewModelFactory create(
            Provider<Logger> userSessionProvider, Provider<AnalyticsEventHandler> preferencesProvider, Provider<GetIsNotificationsEnabledInteractor> disposableProvider, Provider<GetIsFingerprintEnabledInteractor> repositoryProvider, Provider<GetIsPinSetInteractor> serviceProvider) {
        return new FenlaLinViewModelFactory(userSessionProvider, preferencesProvider, disposableProvider, repositoryProvider, serviceProvider);
    }

    /**
     * Static route that skips providers; each slot has a distinct type, so a reordered call fails
     * to compile.
     */
    public static OnBoardingAnalyticsSenderImpl newInstance(
            Logger logger, AnalyticsEventHandler analyticsEventHandler, GetIsNotificationsEnabledInteractor isNotificationsEnabledInteractor, GetIsFingerprintEnabledInteractor isFingerprintEnabledInteractor, GetIsPinSetInteractor isPinSetInteractor) {
        return new OnBoardingAnalyticsSenderImpl(logger, analyticsEventHandler, isNotificationsEnabledInteractor, isFingerprintEnabledInteractor, isPinSetInteractor);
    }

    @Override
    public OnBoardingAnalyticsSenderImpl get() {
        // No caching: each get() creates a new sender and calls get() on all five providers.
        return newInstance(
                userSessionProvider.get(), preferencesProvider.get(), disposableProvider.get(), repositoryProvider.get(), serviceProvider.get());
    }
}
