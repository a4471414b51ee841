/*
 * Constructs ChangePasswordViewModel directly, feeding it a Logger, a PasswordStrengthChecker, a
 * PutChangePasswordInteractor, a Storage and a TranslationsProvider. Each get() pulls one value
 * from every stored provider and hands them to provideUseCase, which can also be called with ready
 * values. The constructed object is returned as is, with no null check, since a constructor cannot
 * yield null.
 */
package changepassword;

import app.logging.Logger;

import app.storage.Storage;

import app.validation.PasswordStrengthChecker;

import javax.inject.Provider;

import translations.TranslationsProvider;

import dagger.internal.Factory;

/**
 * Builds ChangePasswordViewModel from five providers.
 */
public final class UseCaseFactory implements Factory<ChangePasswordViewModel> {

    private final Provider<Logger> loggerProvider;
    private final Provider<PasswordStrengthChecker> passwordStrengthValidatorProvider;
    /**
     * Provides the same PutChangePasswordInteractor type that RepositoryProviderFactory produces.
     */
    private final Provider<PutChangePasswordInteractor> putChangePasswordInteractorProvider;
    private final Provider<Storage> propertyValidationExceptionHandlerProvider;
    private final Provider<TranslationsProvider> translationsProviderProvider;

    public UseCaseFactory(
            Provider<Logger> loggerProvider,
            Provider<PasswordStrengthChecker> passwordStrengthValidatorProvider,
            Provider<PutChangePasswordInteractor> putChangePasswordInteractorProvider,
            Provider<Storage> propertyValidationExceptionHandlerProvider,
            Provider<TranslationsProvider> translationsProviderProvider
    ) {
        this.loggerProvider = loggerProvider;
        this.passwordStrengthValidatorProvider = passwordStrengthValidatorProvider;
        this.putChangePasswordInteractorProvider = putChangePasswordInteractorProvider;
        this.propertyValidationExceptionHandlerProvider = propertyValidationExceptionHandlerProvider;
        this.translationsProviderProvider = translationsProviderProvider;
    }

    public static UseCaseFactory create(
            Provider<Logger> loggerProvider,
            Provider<PasswordStrengthChecker> passwordStrengthValidatorProvider,
            Provider<PutChangePasswordInteractor> putChangePasswordInteractorProvider,
            Provider<Storage> propertyValidationExceptionHandlerProvider,
            Provider<TranslationsProvider> translationsProviderProvider
    ) {
        return new UseCaseFactory(loggerProvider, passwordStrengthValidatorProvider, putChangePasswordInteractorProvider, propertyValidationExceptionHandlerProvider, translationsProviderProvider);
    }

    /**
     * Arguments follow the ChangePasswordViewModel constructor: logger, strength checker,
     * interactor, storage, then translations. Storage and TranslationsProvider appear in the
     * opposite order from the RegisterViewModel constructor.
     */
    public static ChangePasswordViewModel provideUseCase(
            Logger logger,
            PasswordStrengthChecker passwordStrengthValidator,
            PutChangePasswordInteractor putChangePasswordInteractor,
            Storage propertyValidationExceptionHandler,
            TranslationsProvider translationsProvider
    ) {
        return new ChangePasswordViewModel(logger, passwordStrengthValidator, putChangePasswordInteractor, propertyValidationExceptionHandler, translationsProvider);
    }

    @Override
    public ChangePasswordViewModel get() {
        // Providers are queried left to right, so the logger is obtained first and the
        // translations provider last.
        return provideUseCase(loggerProvider.get(), passwordStrengthValidatorProvider.get(), putChangePasswordInteractorProvider.get(), propertyValidationExceptionHandlerProvider.get(), translationsProviderProvider.get());
    }
}
