/*
 * Dagger factory that, though named for a view model, builds OnBoardingAnalyticsSenderImpl from a
 * Logger, an AnalyticsEventHandler, a GetIsNotificationsEnabledInteractor, a
 * GetIsFingerprintEnabledInteractor and a GetIsPinSetInteractor. The constructor holds the
 * providers, and they are read only inside get(), which builds a new sender on each call through
 * newInstance.
 */
package app.fenlalin.inject;

import analytics.AnalyticsEventHandler;
import app.fingerprint.GetIsFingerprintEnabledInteractor;
import dagger.internal.Factory;
import app.logging.Logger;
import notifications.GetIsNotificationsEnabledInteractor;
import app.pin.GetIsPinSetInteractor;
import javax.inject.Provider;

public final class FenlaLinViewModelFactory implements Factory<OnBoardingAnalyticsSenderImpl> {
    private final Provider<Logger> loggerProvider;
    /**
     * Supplies the AnalyticsEventHandler, passed second to the sender's constructor.
     */
    private final Provider<AnalyticsEventHandler> analyticsEventHandlerProvider;
    private final Provider<GetIsNotificationsEnabledInteractor> getIsNotificationsEnabledInteractorProvider;
    private final Provider<GetIsFingerprintEnabledInteractor> getIsFingerprintEnabledInteractorProvider;
    /**
     * Supplies GetIsPinSetInteractor, the fifth and last constructor argument.
     */
    private final Provider<GetIsPinSetInteractor> getIsPinSetInteractorProvider;

    /**
     * Stores the providers only; nothing is resolved until get().
     */
    public FenlaLinViewModelFactory(
            Provider<Logger> loggerProvider, Provider<AnalyticsEventHandler> analyticsEventHandlerProvider, Provider<GetIsNotificationsEnabledInteractor> getIsNotificationsEnabledInteractorProvider, Provider<GetIsFingerprintEnabledInteractor> getIsFingerprintEnabledInteractorProvider, Provider<GetIsPinSetInteractor> getIsPinSetInteractorProvider) {
        this.loggerProvider = loggerProvider;
        this.analyticsEventHandlerProvider = analyticsEventHandlerProvider;
        this.getIsNotificationsEnabledInteractorProvider = getIsNotificationsEnabledInteractorProvider;
        this.getIsFingerprintEnabledInteractorProvider = getIsFingerprintEnabledInteractorProvider;
        this.getIsPinSetInteractorProvider = getIsPinSetInteractorProvider;
    }

    /**
     * Static counterpart of the constructor, taking the same five providers in the same order.
     */
    public static FenlaLinViewModelFactory create(
            Provider<Logger> loggerProvider, Provider<AnalyticsEventHandler> analyticsEventHandlerProvider, Provider<GetIsNotificationsEnabledInteractor> getIsNotificationsEnabledInteractorProvider, Provider<GetIsFingerprintEnabledInteractor> getIsFingerprintEnabledInteractorProvider, Provider<GetIsPinSetInteractor> getIsPinSetInteractorProvider) {
        return new FenlaLinViewModelFactory(loggerProvider, analyticsEventHandlerProvider, getIsNotificationsEnabledInteractorProvider, getIsFingerprintEnabledInteractorProvider, getIsPinSetInteractorProvider);
    }

    /**
     * Order matters: the three interactor arguments go notifications, fingerprint, PIN, matching
     * the provider fields and the sender's constructor.
     */
    public static OnBoardingAnalyticsSenderImpl newInstance(
            Logger logger, AnalyticsEventHandler analyticsEventHandler, GetIsNotificationsEnabledInteractor isNotificationsEnabledInteractor, GetIsFingerprintEnabledInteractor isFingerprintEnabledInteractor, GetIsPinSetInteractor isPinSetInteractor) {
        return new OnBoardingAnalyticsSenderImpl(logger, analyticsEventHandler, isNotificationsEnabledInteractor, isFingerprintEnabledInteractor, isPinSetInteractor);
    }

    @Override
    public OnBoardingAnalyticsSenderImpl get() {
        // Reads each of the five providers once per call, so how much state separate senders share
        // depends only on what those providers return.
        return newInstance(
                loggerProvider.get(), analyticsEventHandlerProvider.get(), getIsNotificationsEnabledInteractorProvider.get(), getIsFingerprintEnabledInteractorProvider.get(), getIsPinSetInteractorProvider.get());
    }
}
