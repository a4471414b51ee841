/*
 * Supplies ForgotPasswordViewModel for dependency injection by calling its constructor with five
 * dependencies. On each call, get() reads each provider once, in field order, and forwards the
 * values to newInstance, which builds a new view model every time. The reset-password interactor
 * arrives as a CompletableInteractor of ResetPasswordParams, so any binding of that type fills
 * that slot. None of the arguments is null-checked here.
 */
package app.forgotpassword;

import app.logging.Logger;

import app.storage.Storage;

import app.validation.EmailValidator;

import javax.inject.Provider;

import resetpassword.ResetPasswordParams;

import interactor.CompletableInteractor;

import translations.TranslationsProvider;

import dagger.internal.Factory;

/**
 * Builds ForgotPasswordViewModel. postResetPasswordInteractorProvider gives the CompletableInteractor of
 * ResetPasswordParams, the same type ForgotPasswordServiceFactory produces.
 */
public final class ForgotPasswordStateFactory implements Factory<ForgotPasswordViewModel> {
    private final Provider<Logger> loggerProvider;
    private final Provider<Storage> storageProvider;
    /**
     * Supplies the email validator, passed to the view model as its third constructor argument.
     */
    private final Provider<EmailValidator> emailValidatorProvider;
    private final Provider<CompletableInteractor<ResetPasswordParams>> postResetPasswordInteractorProvider;
    private final Provider<TranslationsProvider> translationsProviderProvider;

    public ForgotPasswordStateFactory(Provider<Logger> loggerProvider, Provider<Storage> storageProvider, Provider<EmailValidator> emailValidatorProvider, Provider<CompletableInteractor<ResetPasswordParams>> postResetPasswordInteractorProvider, Provider<TranslationsProvider> translationsProviderProvider) {
        this.loggerProvider = loggerProvider;
        this.storageProvider = storageProvider;
        this.emailValidatorProvider = emailValidatorProvider;
        this.postResetPasswordInteractorProvider = postResetPasswordInteractorProvider;
        this.translationsProviderProvider = translationsProviderProvider;
    }

    public static ForgotPasswordStateFactory create(Provider<Logger> loggerProvider, Provider<Storage> storageProvider, Provider<EmailValidator> emailValidatorProvider, Provider<CompletableInteractor<ResetPasswordParams>> postResetPasswordInteractorProvider, Provider<TranslationsProvider> translationsProviderProvider) {
        return new ForgotPasswordStateFactory(loggerProvider, storageProvider, emailValidatorProvider, postResetPasswordInteractorProvider, translationsProviderProvider);
    }

    /**
     * Parameter order must match the ForgotPasswordViewModel constructor. The Storage, the second
     * argument, travels under the name propertyValidationExceptionHandler.
     */
    public static ForgotPasswordViewModel newInstance(Logger logger, Storage propertyValidationExceptionHandler, EmailValidator emailValidator, CompletableInteractor<ResetPasswordParams> postResetPasswordInteractor, TranslationsProvider translationsProvider) {
        return new ForgotPasswordViewModel(logger, propertyValidationExceptionHandler, emailValidator, postResetPasswordInteractor, translationsProvider);
    }

    @Override
    public ForgotPasswordViewModel get() {
        // Each call produces a distinct view model, even if every provider returns shared
        // instances.
        return newInstance(loggerProvider.get(), storageProvider.get(), emailValidatorProvider.get(), postResetPasswordInteractorProvider.get(), translationsProviderProvider.get());
    }
}
