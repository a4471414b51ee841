/*
 * Builds a RegisterViewModel by calling its constructor directly with a Logger, a
 * TranslationsProvider, a Storage and an EmailLoginInteractor. The four providers are captured at
 * construction. Each get() asks every provider for its current value and passes the results to
 * provideRepository, which callers can also use directly when they already hold the values. No
 * null check is applied, since a constructor call cannot return null.
 */
package app.di.factory;

import app.logging.Logger;

import app.storage.Storage;

import translations.TranslationsProvider;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RepositoryFactory implements Factory<RegisterViewModel> {

    private final Provider<Logger> loggerProvider;
    private final Provider<TranslationsProvider> translationsProviderProvider;
    private final Provider<Storage> propertyValidationExceptionHandlerProvider;
    private final Provider<EmailLoginInteractor> emailVerificationResendInteractorProvider;

    public RepositoryFactory(
            Provider<Logger> loggerProvider,
            Provider<TranslationsProvider> translationsProviderProvider,
            Provider<Storage> propertyValidationExceptionHandlerProvider,
            Provider<EmailLoginInteractor> emailVerificationResendInteractorProvider
    ) {
        this.loggerProvider = loggerProvider;
        this.translationsProviderProvider = translationsProviderProvider;
        this.propertyValidationExceptionHandlerProvider = propertyValidationExceptionHandlerProvider;
        this.emailVerificationResendInteractorProvider = emailVerificationResendInteractorProvider;
    }

    public static RepositoryFactory create(
            Provider<Logger> loggerProvider,
            Provider<TranslationsProvider> translationsProviderProvider,
            Provider<Storage> propertyValidationExceptionHandlerProvider,
            Provider<EmailLoginInteractor> emailVerificationResendInteractorProvider
    ) {
        return new RepositoryFactory(loggerProvider, translationsProviderProvider, propertyValidationExceptionHandlerProvider, emailVerificationResendInteractorProvider);
    }

    /**
     * Argument order must match the RegisterViewModel constructor: logger, translations, storage,
     * then interactor.
     */
    public static RegisterViewModel provideRepository(Logger logger, TranslationsProvider translationsProvider, Storage propertyValidationExceptionHandler, EmailLoginInteractor emailVerificationResendInteractor) {
        return new RegisterViewModel(logger, translationsProvider, propertyValidationExceptionHandler, emailVerificationResendInteractor);
    }

    @Override
    public RegisterViewModel get() {
        // Java evaluates the arguments left to right in the constructor's order, so obtaining the
        // logger happens before the translations, storage and interactor are requested.
        return provideRepository(loggerProvider.get(), translationsProviderProvider.get(), propertyValidationExceptionHandlerProvider.get(), emailVerificationResendInteractorProvider.get());
    }
}
