package app.creditlimit.repository;

import javax.inject.Provider;

import app.logging.Logger;

import lv.bite.manabite.network.services.api.creditlimit.GetCreditLimitService;

import dagger.internal.Factory;

/**
 * Builds a CreditLimitRepositoryLt from a Logger and a GetCreditLimitService.
 */
public final class CreditLimitRepositoryFactory implements Factory<CreditLimitRepositoryLt> {
  private final Provider<Logger> apiProvider;

  private final Provider<GetCreditLimitService> serviceProvider;

  public CreditLimitRepositoryFactory(Provider<Logger> apiProvider,
      Provider<GetCreditLimitService> serviceProvider) {
    this.apiProvider = apiProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CreditLimitRepositoryLt get() {
    // Both providers are asked again on every call, so each get() builds a new repository.
    return newInstance(apiProvider.get(), serviceProvider.get());
  }

  public static CreditLimitRepositoryFactory create(Provider<Logger> apiProvider,
      Provider<GetCreditLimitService> serviceProvider) {
    return new CreditLimitRepositoryFactory(apiProvider, serviceProvider);
  }

  public static CreditLimitRepositoryLt newInstance(Logger api, GetCreditLimitService service) {
    return new CreditLimitRepositoryLt(api, service);
  }
}
