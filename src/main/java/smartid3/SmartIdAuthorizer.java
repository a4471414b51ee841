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

  private final Provider<InitSmartIdAuthorizationService> initService;

  private final Provider<CheckSmartIdAuthorizationStateService> checkStateService;

  private final Provider<AuthorizeSmartIdService> authorizeService;

  public SmartIdAuthorizer(
      Provider<Logger> clientProvider,
      Provider<InitSmartIdAuthorizationService> initService,
      Provider<CheckSmartIdAuthorizationStateService> checkStateService,
      Provider<AuthorizeSmartIdService> authorizeService) {
    this.clientProvider = clientProvider;
    this.initService = initService;
    this.checkStateService = checkStateService;
    this.authorizeService = authorizeService;
  }

  public static SmartIdAuthorizer create(
      Provider<Logger> clientProvider,
      Provider<InitSmartIdAuthorizationService> initService,
      Provider<CheckSmartIdAuthorizationStateService> checkStateService,
      Provider<AuthorizeSmartIdService> authorizeService) {
    return new SmartIdAuthorizer(clientProvider, initService, checkStateService, authorizeService);
  }

  public static SmartIdAuthorizeRepositoryImpl provide(
      Logger client,
      InitSmartIdAuthorizationService initService,
      CheckSmartIdAuthorizationStateService checkStateService,
      AuthorizeSmartIdService authorizeService) {
    // The arguments are passed by position, so their order must stay logger, init, check-state,
    // authorize to match the constructor.
    return new SmartIdAuthorizeRepositoryImpl(client, initService, checkStateService, authorizeService);
  }

  @Override
  public SmartIdAuthorizeRepositoryImpl get() {
    // All four providers are called on every get(), so a failing provider stops construction
    // before the repository exists.
    return provide(clientProvider.get(), initService.get(), checkStateService.get(), authorizeService.get());
  }
}
