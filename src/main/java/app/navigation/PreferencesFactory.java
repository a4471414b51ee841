/*
 * Supplies GetIsUserLoggedInInteractor objects to Dagger. The three stored providers give a
 * Logger, an AuthenticationRepository and a UserRepository. get() reads them in that order and
 * passes them through createInstance to the interactor constructor. The factory caches nothing, so
 * each get() returns a new interactor.
 */
package app.navigation;

import app.authentication.di.AuthenticationRepository;
import app.logging.Logger;
import app.user2.UserRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PreferencesFactory implements Factory<GetIsUserLoggedInInteractor> {
  private final Provider<Logger> loggerProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public PreferencesFactory(Provider<Logger> loggerProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider, Provider<UserRepository> userRepositoryProvider) {
    this.loggerProvider = loggerProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static PreferencesFactory create(Provider<Logger> loggerProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider, Provider<UserRepository> userRepositoryProvider) {
    return new PreferencesFactory(loggerProvider, authenticationRepositoryProvider, userRepositoryProvider);
  }

  /**
   * For callers that already hold the three objects; the arguments go to the constructor unchanged
   * and unchecked.
   */
  public static GetIsUserLoggedInInteractor createInstance(Logger logger,
      AuthenticationRepository authenticationRepository, UserRepository userRepository) {
    return new GetIsUserLoggedInInteractor(logger, authenticationRepository, userRepository);
  }

  @Override
  public GetIsUserLoggedInInteractor get() {
    // An exception from any provider reaches the caller, and no interactor is built.
    return createInstance(loggerProvider.get(), authenticationRepositoryProvider.get(), userRepositoryProvider.get());
  }
}
