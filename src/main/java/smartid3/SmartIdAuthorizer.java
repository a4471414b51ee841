/*
 * Creates a SmartIdAuthorizeRepositoryImpl from a Logger and three services:
 * InitSmartIdAuthorizationService, CheckSmartIdAuthorizationStateService and
 * AuthorizeSmartIdService. The constructor and create() only store the four providers; get()
 * resolves them in field order and hands the results to the static provide(), which calls the
 * repository constructor. Nothing is cached, so every get() yields a separate repository object.
 */
package smartid3;

import app.logging.Logger;
import javax.inject.Provider;
import lv.bite.manabite.network.services.api.smartidauthorize.AuthorizeSmartIdService;
import lv.bite.manabite.network.services.api.smartidauthorize.CheckSmartIdAuthorizationStateService;
import lv.bite.manabite.network.services.api.smartidauthorize.InitSmartIdAuthorizationService;
import dagger.internal.Factory;

public final class SmartIdAuthorizer implements Factory<SmartIdAuthorizeRepositoryImpl> {
  private final Provider<Logger> loggerProvider;

  /**
   * Unlike the logger field, the three service fields have no Provider suffix, yet each still
   * holds a Provider and must be resolved with get().
   */
  private final Provider<InitSmartIdAuthorizationService> initSmartIdAuthorizationService;

  private final Provider<CheckSmartIdAuthorizationStateService> checkSmartIdAuthorizationStateService;

  private final Provider<AuthorizeSmartIdService> authorizeSmartIdService;

  public SmartIdAuthorizer(
      Provider<Logger> loggerProvider,
      Provider<InitSmartIdAuthorizationService> initSmartIdAuthorizationService,
      Provider<CheckSmartIdAuthorizationStateService> checkSmartIdAuthorizationStateService,
      Provider<AuthorizeSmartIdService> authorizeSmartIdService) {
    this.loggerProvider = loggerProvider;
    this.initSmartIdAuthorizationService = initSmartIdAuthorizationService;
    this.checkSmartIdAuthorizationStateService = checkSmartIdAuthorizationStateService;
    this.authorizeSmartIdService = authorizeSmartIdService;
  }

  public static SmartIdAuthorizer create(
      Provider<Logger> loggerProvider,
      Provider<InitSmartIdAuthorizationService> initSmartIdAuthorizationService,
      Provider<CheckSmartIdAuthorizationStateService> checkSmartIdAuthorizationStateService,
      Provider<AuthorizeSmartIdService> authorizeSmartIdService) {
    return new SmartIdAuthorizer(loggerProvider, initSmartIdAuthorizationService, checkSmartIdAuthorizationStateService, authorizeSmartIdService);
  }

  /**
   * Argument order must match the repository constructor: the logger, then the init, check-state
   * and authorize services, the same order get() resolves them in.
   */
  public static SmartIdAuthorizeRepositoryImpl provide(
      Logger logger,
      InitSmartIdAuthorizationService initSmartIdAuthorizationService,
      CheckSmartIdAuthorizationStateService checkSmartIdAuthorizationStateService,
      AuthorizeSmartIdService authorizeSmartIdService) {
    return new SmartIdAuthorizeRepositoryImpl(logger, initSmartIdAuthorizationService, checkSmartIdAuthorizationStateService, authorizeSmartIdService);
  }

  @Override
  public SmartIdAuthorizeRepositoryImpl get() {
    return provide(loggerProvider.get(), initSmartIdAuthorizationService.get(), checkSmartIdAuthorizationStateService.get(), authorizeSmartIdService.get());
  }
}
