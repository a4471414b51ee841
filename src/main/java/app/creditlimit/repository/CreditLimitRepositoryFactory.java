/*
 * Dagger factory that builds CreditLimitRepositoryLt from only a logger and the credit limit
 * service, by calling its constructor directly.
 */
package app.creditlimit.repository;

import javax.inject.Provider;

import app.logging.Logger;

import lv.bite.manabite.network.services.api.creditlimit.GetCreditLimitService;

import dagger.internal.Factory;

public final class CreditLimitRepositoryFactory implements Factory<CreditLimitRepositoryLt> {
  private final Provider<Logger> loggerProvider;

  private final Provider<GetCreditLimitService> serviceProvider;

  public CreditLimitRepositoryFactory(Provider<Logger> loggerProvider,
      Provider<GetCreditLimitService> serviceProvider) {
    this.loggerProvider = loggerProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CreditLimitRepositoryLt get() {
    // Both providers are resolved on every call, so each get() returns a new repository.
    return newInstance(loggerProvider.get(), serviceProvider.get());
  }

  public static CreditLimitRepositoryFactory create(Provider<Logger> loggerProvider,
      Provider<GetCreditLimitService> serviceProvider) {
    return new CreditLimitRepositoryFactory(loggerProvider, serviceProvider);
  }

  public static CreditLimitRepositoryLt newInstance(Logger logger, GetCreditLimitService service) {
    // No cache is passed, unlike the Lv variant built by CreditLimitInteractorFactory.
    return new CreditLimitRepositoryLt(logger, service);
  }
}
