/*
 * Assembles an EmailLoginViewModel from a logger, storage, a LoginView, a registration
 * CompletableInteractor, email and not-empty validators, and translations. Each dependency sits
 * behind a Provider captured at construction. get() resolves all of them on every call, in field
 * order, and passes them through the static provide method to the view model constructor. The
 * constructor, create, get and provide keep one parameter order, which must match
 * EmailLoginViewModel's constructor.
 */
package app.di.factories;

import app.authentication.di.RegistrationCredentials;

import app.login.LoginView;

import app.logging.Logger;

import app.storage.Storage;

import app.validation.EmailValidator;

import app.validation.NotEmptyValidator;

import javax.inject.Provider;

import interactor.CompletableInteractor;

import translations.TranslationsProvider;

import dagger.internal.Factory;

/**
 * Factory for EmailLoginViewModel with seven dependencies. The registration provider must supply
 * exactly CompletableInteractor<RegistrationCredentials>, because a provider with another type argument will
 * not compile here.
 */
public final class SessionProvider implements Factory<EmailLoginViewModel> {
  private final Provider<Logger> loggerProvider;

  private final Provider<Storage> storageProvider;

  private final Provider<LoginView> loginViewProvider;

  private final Provider<CompletableInteractor<RegistrationCredentials>> registrationInteractorProvider;

  private final Provider<EmailValidator> emailValidatorProvider;

  /**
   * The two validators come from separate providers, so each view model gets its own
   * EmailValidator and NotEmptyValidator unless those providers return shared instances.
   */
  private final Provider<NotEmptyValidator> notEmptyValidatorProvider;

  private final Provider<TranslationsProvider> translationsProvider;

  public SessionProvider(Provider<Logger> loggerProvider, Provider<Storage> storageProvider,
      Provider<LoginView> loginViewProvider,
      Provider<CompletableInteractor<RegistrationCredentials>> registrationInteractorProvider,
      Provider<EmailValidator> emailValidatorProvider,
      Provider<NotEmptyValidator> notEmptyValidatorProvider,
      Provider<TranslationsProvider> translationsProvider) {
    this.loggerProvider = loggerProvider;
    this.storageProvider = storageProvider;
    this.loginViewProvider = loginViewProvider;
    this.registrationInteractorProvider = registrationInteractorProvider;
    this.emailValidatorProvider = emailValidatorProvider;
    this.notEmptyValidatorProvider = notEmptyValidatorProvider;
    this.translationsProvider = translationsProvider;
  }

  /**
   * Nothing is cached: two calls produce two view models, each with its dependencies resolved
   * separately.
   */
  @Override
  public EmailLoginViewModel get() {
    return provide(loggerProvider.get(), storageProvider.get(), loginViewProvider.get(), registrationInteractorProvider.get(), emailValidatorProvider.get(), notEmptyValidatorProvider.get(), translationsProvider.get());
  }

  /**
   * Static entry point taking the same providers in the constructor's order; it adds no validation
   * of its own.
   */
  public static SessionProvider create(Provider<Logger> loggerProvider,
      Provider<Storage> storageProvider, Provider<LoginView> loginViewProvider,
      Provider<CompletableInteractor<RegistrationCredentials>> registrationInteractorProvider,
      Provider<EmailValidator> emailValidatorProvider,
      Provider<NotEmptyValidator> notEmptyValidatorProvider,
      Provider<TranslationsProvider> translationsProvider) {
    return new SessionProvider(loggerProvider, storageProvider, loginViewProvider, registrationInteractorProvider, emailValidatorProvider, notEmptyValidatorProvider, translationsProvider);
  }

  /**
   * Forwards its arguments unchanged and unchecked, so a null dependency passes straight into the
   * EmailLoginViewModel constructor.
   */
  public static EmailLoginViewModel provide(Logger logger, Storage storage, LoginView loginView,
      CompletableInteractor<RegistrationCredentials> registrationInteractor, EmailValidator emailValidator,
      NotEmptyValidator notEmptyValidator, TranslationsProvider translations) {
    return new EmailLoginViewModel(logger, storage, loginView, registrationInteractor, emailValidator, notEmptyValidator, translations);
  }
}
