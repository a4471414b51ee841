/*
 * Builds an EmailLoginInteractor from a logger, a LoginAnalyticsSender, an
 * AuthenticationRepository and a FetchUserAndEnableNotifications. The four providers are stored at
 * construction. get() resolves them in that order and passes the results through the static
 * provide method to the constructor.
 */
package app.di.factories;

import app.authentication.di.AuthenticationRepository;

import app.login.LoginAnalyticsSender;

import app.logging.Logger;

import app.onboarding.notifications.FetchUserAndEnableNotifications;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Factory for EmailLoginInteractor.
 */
public final class ConfigProvider implements Factory<EmailLoginInteractor> {
  private final Provider<Logger> loggerProvider;

  private final Provider<LoginAnalyticsSender> loginAnalyticsSenderProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  /**
   * The FetchUserAndEnableNotifications provider is stored as afterLoginInteractorProvider and
   * fills the interactor's fourth constructor argument.
   */
  private final Provider<FetchUserAndEnableNotifications> afterLoginInteractorProvider;

  public ConfigProvider(Provider<Logger> loggerProvider,
      Provider<LoginAnalyticsSender> loginAnalyticsSenderProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<FetchUserAndEnableNotifications> afterLoginInteractorProvider) {
    this.loggerProvider = loggerProvider;
    this.loginAnalyticsSenderProvider = loginAnalyticsSenderProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.afterLoginInteractorProvider = afterLoginInteractorProvider;
  }

  /**
   * Every call constructs a new EmailLoginInteractor from freshly resolved dependencies; nothing
   * is cached here.
   */
  @Override
  public EmailLoginInteractor get() {
    return provide(loggerProvider.get(), loginAnalyticsSenderProvider.get(), authenticationRepositoryProvider.get(), afterLoginInteractorProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the four providers in the order the constructor
   * stores them.
   */
  public static ConfigProvider create(Provider<Logger> loggerProvider,
      Provider<LoginAnalyticsSender> loginAnalyticsSenderProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<FetchUserAndEnableNotifications> afterLoginInteractorProvider) {
    return new ConfigProvider(loggerProvider, loginAnalyticsSenderProvider, authenticationRepositoryProvider, afterLoginInteractorProvider);
  }

  /**
   * Forwards its arguments in the same order to the EmailLoginInteractor constructor without null
   * checks, so a null dependency reaches that constructor unchanged.
   */
  public static EmailLoginInteractor provide(Logger logger,
      LoginAnalyticsSender loginAnalyticsSender, AuthenticationRepository authenticationRepository,
      FetchUserAndEnableNotifications afterLoginInteractor) {
    return new EmailLoginInteractor(logger, loginAnalyticsSender, authenticationRepository, afterLoginInteractor);
  }
}
