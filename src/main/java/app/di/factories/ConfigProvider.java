package app.di.factories;

import app.authentication.di.AuthenticationRepository;

import app.login.LoginAnalyticsSender;

import app.logging.Logger;

import app.onboarding.notifications.FetchUserAndEnableNotifications;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Factory for EmailLoginInteractor. Field names do not follow their types: clientProvider holds
 * the Logger, and loggerProvider holds FetchUserAndEnableNotifications.
 */
public final class ConfigProvider implements Factory<EmailLoginInteractor> {
  private final Provider<Logger> clientProvider;

  private final Provider<LoginAnalyticsSender> sessionProvider;

  private final Provider<AuthenticationRepository> errorHandlerProvider;

  private final Provider<FetchUserAndEnableNotifications> loggerProvider;

  public ConfigProvider(Provider<Logger> clientProvider,
      Provider<LoginAnalyticsSender> sessionProvider,
      Provider<AuthenticationRepository> errorHandlerProvider,
      Provider<FetchUserAndEnableNotifications> loggerProvider) {
    this.clientProvider = clientProvider;
    this.sessionProvider = sessionProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public EmailLoginInteractor get() {
    // Providers are queried left to right: logger, analytics sender, authentication repository,
    // then notifications step.
    return provide(clientProvider.get(), sessionProvider.get(), errorHandlerProvider.get(), loggerProvider.get());
  }

  public static ConfigProvider create(Provider<Logger> clientProvider,
      Provider<LoginAnalyticsSender> sessionProvider,
      Provider<AuthenticationRepository> errorHandlerProvider,
      Provider<FetchUserAndEnableNotifications> loggerProvider) {
    return new ConfigProvider(clientProvider, sessionProvider, errorHandlerProvider, loggerProvider);
  }

  public static EmailLoginInteractor provide(Logger clientProvider,
      LoginAnalyticsSender sessionProvider, AuthenticationRepository errorHandlerProvider,
      FetchUserAndEnableNotifications loggerProvider) {
    // Arguments must follow the constructor's order. A new interactor is made on each call.
    return new EmailLoginInteractor(clientProvider, sessionProvider, errorHandlerProvider, loggerProvider);
  }
}
