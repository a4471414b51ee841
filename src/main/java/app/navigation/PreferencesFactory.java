package app.navigation;

import app.authentication.di.AuthenticationRepository;
import app.logging.Logger;
import app.user2.UserRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new GetIsUserLoggedInInteractor from a Logger, an AuthenticationRepository
 * and a UserRepository.
 */
public final class PreferencesFactory implements Factory<GetIsUserLoggedInInteractor> {
  private final Provider<Logger> contextProvider;

  private final Provider<AuthenticationRepository> serviceProvider;

  private final Provider<UserRepository> helperProvider;

  public PreferencesFactory(Provider<Logger> contextProvider,
      Provider<AuthenticationRepository> serviceProvider, Provider<UserRepository> helperProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
    this.helperProvider = helperProvider;
  }

  public static PreferencesFactory create(Provider<Logger> contextProvider,
      Provider<AuthenticationRepository> serviceProvider, Provider<UserRepository> helperProvider) {
    return new PreferencesFactory(contextProvider, serviceProvider, helperProvider);
  }

  /**
   * Argument order must match the interactor constructor; both repositories pass through without
   * null checks.
   */
  public static GetIsUserLoggedInInteractor createInstance(Logger context,
      AuthenticationRepository service, UserRepository helper) {
    return new GetIsUserLoggedInInteractor(context, service, helper);
  }

  @Override
  public GetIsUserLoggedInInteractor get() {
    return createInstance(contextProvider.get(), serviceProvider.get(), helperProvider.get());
  }
}
