package smartid3;

import app.logging.Logger;
import javax.inject.Provider;
import lv.bite.manabite.network.services.api.smartidauthorize.AuthorizeSmartIdService;
import lv.bite.manabite.network.services.api.smartidauthorize.CheckSmartIdAuthorizationStateService;
import lv.bite.manabite.network.services.api.smartidauthorize.InitSmartIdAuthorizationService;
import dagger.internal.Factory;

/**
 * Builds a new SmartIdAuthorizeRepositoryImpl on each get() from the logger and the three Smart-ID
 * services.
 */
public final class SmartIdAuthorizer implements Factory<SmartIdAuthorizeRepositoryImpl> {
  private final Provider<Logger> clientProvider;

  private final Provider<InitSmartIdAuthorizationService> initService1;

  private final Provider<CheckSmartIdAuthorizationStateService> checkStateService2;

  private final Provider<AuthorizeSmartIdService> authorizeService3;

  public SmartIdAuthorizer(
      Provider<Logger> clientProvider,
      Provider<InitSmartIdAuthorizationService> initService1,
      Provider<CheckSmartIdAuthorizationStateService> checkStateService2,
      Provider<AuthorizeSmartIdService> authorizeService3) {
    this.clientProvider = clientProvider;
    this.initService1 = initService1;
    this.checkStateService2 = checkStateService2;
    this.authorizeService3 = authorizeService3;
  }

  public static SmartIdAuthorizer create(
      Provider<Logger> clientProvider,
      Provider<InitSmartIdAuthorizationService> initService1,
      Provider<CheckSmartIdAuthorizationStateService> checkStateService2,
      Provider<AuthorizeSmartIdService> authorizeService3) {
    return new SmartIdAuthorizer(clientProvider, initService1, checkStateService2, authorizeService3);
  }

  public static SmartIdAuthorizeRepositoryImpl provide(
      Logger client,
      InitSmartIdAuthorizationService initService1,
      CheckSmartIdAuthorizationStateService checkStateService2,
      AuthorizeSmartIdService authorizeService3) {
    // The arguments are passed by position, so their order must stay logger, init, check-state,
    // authorize to match the constructor.
    return new SmartIdAuthorizeRepositoryImpl(client, initService1, checkStateService2, authorizeService3);
  }

  @Override
  public SmartIdAuthorizeRepositoryImpl get() {
    // All four providers are called on every get(), so a failing provider stops construction
    // before the repository exists.
    return provide(clientProvider.get(), initService1.get(), checkStateService2.get(), authorizeService3.get());
  }
}
