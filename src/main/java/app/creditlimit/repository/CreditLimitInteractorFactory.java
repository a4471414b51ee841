/*
 * Dagger factory that builds CreditLimitRepositoryLv directly through its constructor. It passes a
 * logger, the credit limit service, two single-value caches and a network-connection helper. No
 * module is involved: newInstance just calls new with the resolved values.
 */
package app.creditlimit.repository;

import app.cache.SingleValueCache;

import app.format.NetworkConnectionUtils;

import app.logging.Logger;

import javax.inject.Provider;

import lv.bite.manabite.network.services.api.creditlimit.GetCreditLimitService;

import dagger.internal.Factory;

public final class CreditLimitInteractorFactory implements Factory<CreditLimitRepositoryLv> {
  private final Provider<Logger> loggerProvider;

  private final Provider<GetCreditLimitService> serviceProvider;

  /**
   * Cache for this package's CreditLimitEntity. Its type is app.cache.SingleValueCache, while
   * CreditLimitDaoFactory provides app.cache2.SingleValueCache.
   */
  private final Provider<SingleValueCache<CreditLimitEntity>> creditLimitCacheProvider;

  /**
   * A second cache, holding the app.creditlimit3 CreditLimitEntity type, which is a different
   * class from this package's entity.
   */
  private final Provider<SingleValueCache<app.creditlimit3.CreditLimitEntity>>
      settingsCacheProvider;

  private final Provider<NetworkConnectionUtils> networkConnectionUtilsProvider;

  public CreditLimitInteractorFactory(Provider<Logger> loggerProvider,
      Provider<GetCreditLimitService> serviceProvider,
      Provider<SingleValueCache<CreditLimitEntity>> creditLimitCacheProvider,
      Provider<SingleValueCache<app.creditlimit3.CreditLimitEntity>> settingsCacheProvider,
      Provider<NetworkConnectionUtils> networkConnectionUtilsProvider) {
    this.loggerProvider = loggerProvider;
    this.serviceProvider = serviceProvider;
    this.creditLimitCacheProvider = creditLimitCacheProvider;
    this.settingsCacheProvider = settingsCacheProvider;
    this.networkConnectionUtilsProvider = networkConnectionUtilsProvider;
  }

  @Override
  public CreditLimitRepositoryLv get() {
    // All five providers are resolved on each call, so every get() builds a new repository.
    return newInstance(loggerProvider.get(), serviceProvider.get(), creditLimitCacheProvider.get(),
        settingsCacheProvider.get(), networkConnectionUtilsProvider.get());
  }

  public static CreditLimitInteractorFactory create(Provider<Logger> loggerProvider,
      Provider<GetCreditLimitService> serviceProvider,
      Provider<SingleValueCache<CreditLimitEntity>> creditLimitCacheProvider,
      Provider<SingleValueCache<app.creditlimit3.CreditLimitEntity>> settingsCacheProvider,
      Provider<NetworkConnectionUtils> networkConnectionUtilsProvider) {
    return new CreditLimitInteractorFactory(loggerProvider, serviceProvider, creditLimitCacheProvider,
        settingsCacheProvider, networkConnectionUtilsProvider);
  }

  public static CreditLimitRepositoryLv newInstance(Logger logger, GetCreditLimitService service,
      SingleValueCache<CreditLimitEntity> creditLimitCache,
      SingleValueCache<app.creditlimit3.CreditLimitEntity> settingsCache,
      NetworkConnectionUtils networkConnectionUtils) {
    // The argument order must match the CreditLimitRepositoryLv constructor: logger, service,
    // credit limit cache, settings cache, network helper.
    return new CreditLimitRepositoryLv(logger, service, creditLimitCache, settingsCache, networkConnectionUtils);
  }
}
