/*
 * Dagger factory for InitESignatureLoginInteractor. get() reads a Logger and an
 * AuthenticationRepository from the stored providers and hands them to createInstance.
 * createInstance passes them unchanged to the interactor constructor, so each call gives a new
 * interactor.
 */
package app.di.services;

import app.authentication.di.AuthenticationRepository;
import app.logging.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NetworkFactory implements Factory<InitESignatureLoginInteractor> {
  private final Provider<Logger> contextProvider;

  /**
   * Supplies the AuthenticationRepository, the second constructor argument, despite the field's
   * name.
   */
  private final Provider<AuthenticationRepository> serviceProvider;

  public NetworkFactory(Provider<Logger> contextProvider,
      Provider<AuthenticationRepository> serviceProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  public static NetworkFactory create(Provider<Logger> contextProvider,
      Provider<AuthenticationRepository> serviceProvider) {
    return new NetworkFactory(contextProvider, serviceProvider);
  }

  public static InitESignatureLoginInteractor createInstance(Logger context,
      AuthenticationRepository service) {
    return new InitESignatureLoginInteractor(context, service);
  }

  @Override
  public InitESignatureLoginInteractor get() {
    return createInstance(contextProvider.get(), serviceProvider.get());
  }
}
