package app.creditlimit.repository;

import app.cache.SingleValueCache;

import app.format.NetworkConnectionUtils;

import app.logging.Logger;

import javax.inject.Provider;

import lv.bite.manabite.network.services.api.creditlimit.GetCreditLimitService;

import dagger.internal.Factory;

/**
 * Builds a CreditLimitRepositoryLv. Two different CreditLimitEntity types meet here. The bare name
 * is the one in this package.
 */
public final class CreditLimitInteractorFactory implements Factory<CreditLimitRepositoryLv> {
  private final Provider<Logger> apiProvider;

  private final Provider<GetCreditLimitService> serviceProvider;

  private final Provider<SingleValueCache<CreditLimitEntity>> creditLimitCacheProvider;

  /**
   * Written fully qualified so it doesn't clash with this package's CreditLimitEntity. This cache
   * holds the settings entity, not the credit limit one.
   */
  private final Provider<SingleValueCache<app.creditlimit3.CreditLimitEntity>>
      settingsCacheProvider;

  private final Provider<NetworkConnectionUtils> schedulerProvider;

  public CreditLimitInteractorFactory(Provider<Logger> apiProvider,
      Provider<GetCreditLimitService> serviceProvider,
      Provider<SingleValueCache<CreditLimitEntity>> creditLimitCacheProvider,
      Provider<SingleValueCache<app.creditlimit3.CreditLimitEntity>> settingsCacheProvider,
      Provider<NetworkConnectionUtils> schedulerProvider) {
    this.apiProvider = apiProvider;
    this.serviceProvider = serviceProvider;
    this.creditLimitCacheProvider = creditLimitCacheProvider;
    this.settingsCacheProvider = settingsCacheProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public CreditLimitRepositoryLv get() {
    // Arguments follow the constructor order: logger, service, credit limit cache, settings cache,
    // NetworkConnectionUtils. Every provider is asked again on each call.
    return newInstance(apiProvider.get(), serviceProvider.get(), creditLimitCacheProvider.get(),
        settingsCacheProvider.get(), schedulerProvider.get());
  }

  public static CreditLimitInteractorFactory create(Provider<Logger> apiProvider,
      Provider<GetCreditLimitService> serviceProvider,
      Provider<SingleValueCache<CreditLimitEntity>> creditLimitCacheProvider,
      Provider<SingleValueCache<app.creditlimit3.CreditLimitEntity>> settingsCacheProvider,
      Provider<NetworkConnectionUtils> schedulerProvider) {
    return new CreditLimitInteractorFactory(apiProvider, serviceProvider, creditLimitCacheProvider,
        settingsCacheProvider, schedulerProvider);
  }

  public static CreditLimitRepositoryLv newInstance(Logger api, GetCreditLimitService service,
      SingleValueCache<CreditLimitEntity> creditLimitCache,
      SingleValueCache<app.creditlimit3.CreditLimitEntity> settingsCache,
      NetworkConnectionUtils scheduler) {
    // Both caches are SingleValueCache with different entity types, so swapping them fails to
    // compile.
    return new CreditLimitRepositoryLv(api, service, creditLimitCache, settingsCache, scheduler);
  }
}
