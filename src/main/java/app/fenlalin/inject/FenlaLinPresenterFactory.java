/*
 * Dagger factory for OnBoardingViewModel. The constructor and create only store the eight
 * providers; no dependency is resolved until get(), which calls each provider once and forwards
 * the values, in constructor order, to newInstance. newInstance is the one place that calls the
 * view model's constructor, so a change to that constructor's parameters must be mirrored in
 * newInstance, get(), create and the constructor here.
 */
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
    /**
     * Logger source; like the other providers it is read only inside get().
     */
    private final Provider<Logger> loggerProvider;
    /**
     * Despite its name, this provider yields the Storage that becomes the view model's second
     * constructor argument.
     */
    private final Provider<Storage> propertyValidationExceptionHandlerProvider;
    private final Provider<GetIsFingerprintAvailableInteractor> getIsFingerprintAvailableInteractorProvider;
    private final Provider<GetHasNoneEnrolledFingersInteractor> getHasNoneEnrolledFingersInteractorProvider;
    private final Provider<EnableFingerprintInteractor> enableFingerprintInteractorProvider;
    /**
     * Source of the GetGdprNonSetDataInteractor, passed sixth to the view model.
     */
    private final Provider<GetGdprNonSetDataInteractor> gdprNonSetDataInteractorProvider;
    /**
     * Provides the analytics sender object itself, so the view model receives the sender, not
     * an already created disposable.
     */
    private final Provider<OnBoardingAnalyticsSender> onBoardingAnalyticsSenderProvider;
    /**
     * Supplies the TranslationsProvider, the last constructor argument.
     */
    private final Provider<TranslationsProvider> translationsProviderProvider;

    /**
     * Calls none of the providers, so building this factory is cheap and any failure in creating a
     * dependency shows up only in get().
     */
    public FenlaLinPresenterFactory(
            Provider<Logger> loggerProvider, Provider<Storage> propertyValidationExceptionHandlerProvider, Provider<GetIsFingerprintAvailableInteractor> getIsFingerprintAvailableInteractorProvider, Provider<GetHasNoneEnrolledFingersInteractor> getHasNoneEnrolledFingersInteractorProvider, Provider<EnableFingerprintInteractor> enableFingerprintInteractorProvider, Provider<GetGdprNonSetDataInteractor> gdprNonSetDataInteractorProvider, Provider<OnBoardingAnalyticsSender> onBoardingAnalyticsSenderProvider, Provider<TranslationsProvider> translationsProviderProvider) {
        this.loggerProvider = loggerProvider;
        this.propertyValidationExceptionHandlerProvider = propertyValidationExceptionHandlerProvider;
        this.getIsFingerprintAvailableInteractorProvider = getIsFingerprintAvailableInteractorProvider;
        this.getHasNoneEnrolledFingersInteractorProvider = getHasNoneEnrolledFingersInteractorProvider;
        this.enableFingerprintInteractorProvider = enableFingerprintInteractorProvider;
        this.gdprNonSetDataInteractorProvider = gdprNonSetDataInteractorProvider;
        this.onBoardingAnalyticsSenderProvider = onBoardingAnalyticsSenderProvider;
        this.translationsProviderProvider = translationsProviderProvider;
    }

    /**
     * Static factory used in place of the constructor; it adds nothing beyond that call.
     */
    public static FenlaLinPresenterFactory create(
            Provider<Logger> loggerProvider, Provider<Storage> propertyValidationExceptionHandlerProvider, Provider<GetIsFingerprintAvailableInteractor> getIsFingerprintAvailableInteractorProvider, Provider<GetHasNoneEnrolledFingersInteractor> getHasNoneEnrolledFingersInteractorProvider, Provider<EnableFingerprintInteractor> enableFingerprintInteractorProvider, Provider<GetGdprNonSetDataInteractor> gdprNonSetDataInteractorProvider, Provider<OnBoardingAnalyticsSender> onBoardingAnalyticsSenderProvider, Provider<TranslationsProvider> translationsProviderProvider) {
        return new FenlaLinPresenterFactory(
                loggerProvider, propertyValidationExceptionHandlerProvider, getIsFingerprintAvailableInteractorProvider, getHasNoneEnrolledFingersInteractorProvider, enableFingerprintInteractorProvider, gdprNonSetDataInteractorProvider, onBoardingAnalyticsSenderProvider, translationsProviderProvider);
    }

    /**
     * Argument order must match OnBoardingViewModel's constructor exactly: logger, storage, the
     * three fingerprint interactors, the GDPR interactor, the analytics sender, then translations.
     */
    public static OnBoardingViewModel newInstance(
            Logger logger, Storage storage, GetIsFingerprintAvailableInteractor isFingerprintAvailableInteractor, GetHasNoneEnrolledFingersInteractor hasNoneEnrolledFingersInteractor, EnableFingerprintInteractor enableFingerprintInteractor, GetGdprNonSetDataInteractor getGdprNonSetDataInteractor, OnBoardingAnalyticsSender onBoardingAnalyticsSender, TranslationsProvider translationsProvider) {
        return new OnBoardingViewModel(logger, storage, isFingerprintAvailableInteractor, hasNoneEnrolledFingersInteractor, enableFingerprintInteractor, getGdprNonSetDataInteractor, onBoardingAnalyticsSender, translationsProvider);
    }

    @Override
    public OnBoardingViewModel get() {
        // Each provider is asked exactly once per call and in field order, so a provider that
        // creates new objects gives every view model its own Storage and interactors, while a
        // provider returning a shared instance gives them all the same one.
        return newInstance(
                loggerProvider.get(), propertyValidationExceptionHandlerProvider.get(), getIsFingerprintAvailableInteractorProvider.get(), getHasNoneEnrolledFingersInteractorProvider.get(), enableFingerprintInteractorProvider.get(), gdprNonSetDataInteractorProvider.get(), onBoardingAnalyticsSenderProvider.get(), translationsProviderProvider.get());
    }
}
