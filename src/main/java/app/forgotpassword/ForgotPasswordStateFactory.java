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
 * Builds ForgotPasswordViewModel. Go by the types: rulesProvider gives the EmailValidator,
 * dialogProvider the CompletableInteractor of ResetPasswordParams (the same type
 * ForgotPasswordServiceFactory produces), and helperProvider the TranslationsProvider.
 */
public final class ForgotPasswordStateFactory implements Factory<ForgotPasswordViewModel> {
    private final Provider<Logger> contextProvider;
    private final Provider<Storage> storageProvider;
    private final Provider<EmailValidator> rulesProvider;
    private final Provider<CompletableInteractor<ResetPasswordParams>> dialogProvider;
    private final Provider<TranslationsProvider> helperProvider;

    public ForgotPasswordStateFactory(Provider<Logger> contextProvider, Provider<Storage> storageProvider, Provider<EmailValidator> rulesProvider, Provider<CompletableInteractor<ResetPasswordParams>> dialogProvider, Provider<TranslationsProvider> helperProvider) {
        this.contextProvider = contextProvider;
        this.storageProvider = storageProvider;
        this.rulesProvider = rulesProvider;
        this.dialogProvider = dialogProvider;
        this.helperProvider = helperProvider;
    }

    public static ForgotPasswordStateFactory create(Provider<Logger> contextProvider, Provider<Storage> storageProvider, Provider<EmailValidator> rulesProvider, Provider<CompletableInteractor<ResetPasswordParams>> dialogProvider, Provider<TranslationsProvider> helperProvider) {
        return new ForgotPasswordStateFactory(contextProvider, storageProvider, rulesProvider, dialogProvider, helperProvider);
    }

    public static ForgotPasswordViewModel newInstance(Logger contextProvider, Storage storageProvider, EmailValidator rulesProvider, CompletableInteractor<ResetPasswordParams> dialogProvider, TranslationsProvider helperProvider) {
        // Arguments go to the constructor in this order. Storage and EmailValidator differ in
        // type, so a swap fails to compile.
        return new ForgotPasswordViewModel(contextProvider, storageProvider, rulesProvider, dialogProvider, helperProvider);
    }

    @Override
    public ForgotPasswordViewModel get() {
        // Providers are read on each call, so every get() returns a new view model.
        return newInstance(contextProvider.get(), storageProvider.get(), rulesProvider.get(), dialogProvider.get(), helperProvider.get());
    }
}
