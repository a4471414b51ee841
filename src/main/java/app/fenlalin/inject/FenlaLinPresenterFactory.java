package app.fenlalin.inject;

import app.fingerprint.EnableFingerprintInteractor;
import app.fingerprint.GetHasNoneEnrolledFingersInteractor;
import app.fingerprint.GetIsFingerprintAvailableInteractor;
import app.gdpr3.GetGdprNonSetDataInteractor;
import dagger.internal.Factory;
import app.logging.Logger;
import javax.inject.Provider;
import app.storage.Storage;
import translations.TranslationsProvider;

/**
 * Builds OnBoardingViewModel from eight dependencies, including the OnBoardingAnalyticsSender and the GDPR
 * and fingerprint interactors; holds no other state.
 */
public final class FenlaLinPresenterFactory implements Factory<OnBoardingViewModel> {
    private final Provider<Logger> userSessionProvider;
    private final Provider<Storage> analyticsProvider;
    private final Provider<GetIsFingerprintAvailableInteractor> dataSourceProvider;
    private final Provider<GetHasNoneEnrolledFingersInteractor> viewModelProvider;
    private final Provider<EnableFingerprintInteractor> configProvider;
    private final Provider<GetGdprNonSetDataInteractor> testRepositoryProvider;
    /**
     * Provides the analytics sender object itself, so the view model receives the sender, not
     * an already created disposable.
     */
    private final Provider<OnBoardingAnalyticsSender> disposableProvider;
    private final Provider<TranslationsProvider> listenerProvider;

    /**
     * Only stores the providers; none is called until get().
     */
    public FenlaLinPresenterFactory(
            Provider<Logger> userSessionProvider, Provider<Storage> analyticsProvider, Provider<GetIsFingerprintAvailableInteractor> dataSourceProvider, Provider<GetHasNoneEnrolledFingersInteractor> viewModelProvider, Provider<EnableFingerprintInteractor> configProvider, Provider<GetGdprNonSetDataInteractor> testRepositoryProvider, Provider<OnBoardingAnalyticsSender> disposableProvider, Provider<TranslationsProvider> listenerProvider) {
        this.userSessionProvider = userSessionProvider;
        this.analyticsProvider = analyticsProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.viewModelProvider = viewModelProvider;
        this.configProvider = configProvider;
        this.testRepositoryProvider = testRepositoryProvider;
        this.disposableProvider = disposableProvider;
        this.listenerProvider = listenerProvider;
    }

    public static FenlaLinPresenterFactory create(
            Provider<Logger> userSessionProvider, Provider<Storage> analyticsProvider, Provider<GetIsFingerprintAvailableInteractor> dataSourceProvider, Provider<GetHasNoneEnrolledFingersInteractor> viewModelProvider, Provider<EnableFingerprintInteractor> configProvider, Provider<GetGdprNonSetDataInteractor> testRepositoryProvider, Provider<OnBoardingAnalyticsSender> disposableProvider, Provider<TranslationsProvider> listenerProvider) {
        return new FenlaLinPresenterFactory(
                userSessionProvider, analyticsProvider, dataSourceProvider, viewModelProvider, configProvider, testRepositoryProvider, disposableProvider, listenerProvider);
    }

    /**
     * Manual construction path; parameter order mirrors OnBoardingViewModel's constructor and
     * get() below.
     */
    public static OnBoardingViewModel newInstance(
            Logger logger, Storage storage, GetIsFingerprintAvailableInteractor isFingerprintAvailableInteractor, GetHasNoneEnrolledFingersInteractor hasNoneEnrolledFingersInteractor, EnableFingerprintInteractor enableFingerprintInteractor, GetGdprNonSetDataInteractor getGdprNonSetDataInteractor, OnBoardingAnalyticsSender disposableProvider, TranslationsProvider translationsProvider) {
        return new OnBoardingViewModel(logger, storage, isFingerprintAvailableInteractor, hasNoneEnrolledFingersInteractor, enableFingerprintInteractor, getGdprNonSetDataInteractor, disposableProvider, translationsProvider);
    }

    @Override
    public OnBoardingViewModel get() {
        // Each get() yields a new view model and pulls every provider once, in this order.
        return newInstance(
                userSessionProvider.get(), analyticsProvider.get(), dataSourceProvider.get(), viewModelProvider.get(), configProvider.get(), testRepositoryProvider.get(), disposableProvider.get(), listenerProvider.get());
    }
}
