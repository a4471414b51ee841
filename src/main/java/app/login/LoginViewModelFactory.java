/*
 * Dagger factory that assembles a LoginViewModel from eight dependencies: a logger, two
 * GetIsOnBoardingShownInteractor instances, storage, translations, a GDPR data interactor, a
 * PutChangeEmailInteractor and a feature interactor. The constructor or create stores one Provider
 * per dependency. get calls each provider once, in field order, and passes the results to
 * newInstance, which forwards them by position to the LoginViewModel constructor. Both interactor
 * slots share a type, so only their position tells them apart: swapping the two providers still
 * compiles but swaps their roles. Nothing is cached, so every get builds a new view model.
 */
package app.login;

import app.gdpr3.GetGdprNonSetDataInteractor;
import app.logging.Logger;
import app.storage.Storage;
import app.brirara.inject.GetFeatureInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

import translations.TranslationsProvider;

public final class LoginViewModelFactory implements Factory<LoginViewModel> {
    private final Provider<Logger> loggerProvider;
    /**
     * Supplies the interactor passed as the view model's second constructor argument.
     */
    private final Provider<GetIsOnBoardingShownInteractor> getIsOnBoardingShownInteractorProvider;
    /**
     * Supplies the Storage passed as the third constructor argument.
     */
    private final Provider<Storage> propertyValidationExceptionHandlerProvider;
    /**
     * The same interactor type as the one above: LoginViewModel takes it once to read and once to
     * write the onboarding-shown flag.
     */
    private final Provider<GetIsOnBoardingShownInteractor> setOnBoardingShownInteractorProvider;
    private final Provider<TranslationsProvider> translationsProviderProvider;
    private final Provider<GetGdprNonSetDataInteractor> gdprNonSetDataInteractorProvider;
    private final Provider<PutChangeEmailInteractor> putChangeEmailInteractorProvider;
    private final Provider<GetFeatureInteractor> getFeatureInteractorProvider;

    /**
     * This parameter order must match create, newInstance and the view model constructor. Two of
     * the parameters share the GetIsOnBoardingShownInteractor type, so a mismatch there would not
     * be caught at compile time.
     */
    public LoginViewModelFactory(Provider<Logger> loggerProvider,
            Provider<GetIsOnBoardingShownInteractor> getIsOnBoardingShownInteractorProvider,
            Provider<Storage> propertyValidationExceptionHandlerProvider,
            Provider<GetIsOnBoardingShownInteractor> setOnBoardingShownInteractorProvider,
            Provider<TranslationsProvider> translationsProviderProvider,
            Provider<GetGdprNonSetDataInteractor> gdprNonSetDataInteractorProvider,
            Provider<PutChangeEmailInteractor> putChangeEmailInteractorProvider,
            Provider<GetFeatureInteractor> getFeatureInteractorProvider) {
        this.loggerProvider = loggerProvider;
        this.getIsOnBoardingShownInteractorProvider = getIsOnBoardingShownInteractorProvider;
        this.propertyValidationExceptionHandlerProvider = propertyValidationExceptionHandlerProvider;
        this.setOnBoardingShownInteractorProvider = setOnBoardingShownInteractorProvider;
        this.translationsProviderProvider = translationsProviderProvider;
        this.gdprNonSetDataInteractorProvider = gdprNonSetDataInteractorProvider;
        this.putChangeEmailInteractorProvider = putChangeEmailInteractorProvider;
        this.getFeatureInteractorProvider = getFeatureInteractorProvider;
    }

    public static LoginViewModelFactory create(Provider<Logger> loggerProvider,
            Provider<GetIsOnBoardingShownInteractor> getIsOnBoardingShownInteractorProvider,
            Provider<Storage> propertyValidationExceptionHandlerProvider,
            Provider<GetIsOnBoardingShownInteractor> setOnBoardingShownInteractorProvider,
            Provider<TranslationsProvider> translationsProviderProvider,
            Provider<GetGdprNonSetDataInteractor> gdprNonSetDataInteractorProvider,
            Provider<PutChangeEmailInteractor> putChangeEmailInteractorProvider,
            Provider<GetFeatureInteractor> getFeatureInteractorProvider) {
        return new LoginViewModelFactory(loggerProvider, getIsOnBoardingShownInteractorProvider, propertyValidationExceptionHandlerProvider, setOnBoardingShownInteractorProvider, translationsProviderProvider, gdprNonSetDataInteractorProvider, putChangeEmailInteractorProvider, getFeatureInteractorProvider);
    }

    /**
     * Forwards the arguments by position; the fourth is the second GetIsOnBoardingShownInteractor.
     * The signature also accepts the same object in both interactor slots.
     */
    public static LoginViewModel newInstance(Logger logger,
            GetIsOnBoardingShownInteractor getIsOnBoardingShownInteractor, Storage propertyValidationExceptionHandler,
            GetIsOnBoardingShownInteractor setOnBoardingShownInteractor, TranslationsProvider translationsProvider,
            GetGdprNonSetDataInteractor gdprNonSetDataInteractor, PutChangeEmailInteractor putChangeEmailInteractor,
            GetFeatureInteractor getFeatureInteractor) {
        return new LoginViewModel(logger, getIsOnBoardingShownInteractor, propertyValidationExceptionHandler, setOnBoardingShownInteractor, translationsProvider, gdprNonSetDataInteractor, putChangeEmailInteractor, getFeatureInteractor);
    }

    @Override
    public LoginViewModel get() {
        // Java evaluates the arguments left to right. If an earlier provider throws, the later
        // providers are never called and no view model is built.
        return newInstance(loggerProvider.get(), getIsOnBoardingShownInteractorProvider.get(), propertyValidationExceptionHandlerProvider.get(), setOnBoardingShownInteractorProvider.get(), translationsProviderProvider.get(), gdprNonSetDataInteractorProvider.get(), putChangeEmailInteractorProvider.get(), getFeatureInteractorProvider.get());
    }
}
