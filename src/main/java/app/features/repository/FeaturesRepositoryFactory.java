/*
 * Builds a FeaturesRepositoryImpl from five providers. Logger, cache, mapper and network helper
 * are resolved at each get(). The features service is handed on still as a provider, so the
 * repository decides when it is created. Nothing is cached here, so every get() yields a new
 * repository with freshly resolved dependencies. The constructor, create() and newInstance take
 * their arguments in one order: logger, service, cache, mapper, network helper. That order differs
 * from the field declaration order.
 */
package app.features.repository;

import app.logging.Logger;
import lv.bite.manabite.network.services.api.features.GetFeaturesService;
import mapping.Mapper;
import app.format.NetworkConnectionUtils;
import features.api.GetFeaturesResponse;
import app.cache.SingleValueCache;

public final class FeaturesRepositoryFactory implements dagger.internal.Factory<FeaturesRepositoryImpl> {
  private final javax.inject.Provider<Logger> loggerProvider;
  private final javax.inject.Provider<SingleValueCache<FeaturesEntity>> cacheProvider;
  private final javax.inject.Provider<GetFeaturesService> getFeaturesServiceProvider;
  private final javax.inject.Provider<NetworkConnectionUtils> networkConnectionUtilsProvider;
  private final javax.inject.Provider<Mapper<GetFeaturesResponse, FeaturesEntity>> mapperProvider;

  /**
   * Each argument is stored in the field of matching type, whatever its position in the parameter
   * list.
   */
  public FeaturesRepositoryFactory(javax.inject.Provider<Logger> logger, javax.inject.Provider<GetFeaturesService> getFeaturesService, javax.inject.Provider<SingleValueCache<FeaturesEntity>> cache, javax.inject.Provider<Mapper<GetFeaturesResponse, FeaturesEntity>> mapper, javax.inject.Provider<NetworkConnectionUtils> networkConnectionUtils) {
    this.loggerProvider = logger;
    this.getFeaturesServiceProvider = getFeaturesService;
    this.cacheProvider = cache;
    this.mapperProvider = mapper;
    this.networkConnectionUtilsProvider = networkConnectionUtils;
  }

  @Override
  public FeaturesRepositoryImpl get() {
    // Every get() builds a new repository. The service provider is passed through dagger.internal.DoubleCheck.a instead
    // of being resolved here, unlike the others.
    return newInstance(this.loggerProvider.get(), dagger.internal.DoubleCheck.provider(this.getFeaturesServiceProvider), this.cacheProvider.get(), this.mapperProvider.get(), this.networkConnectionUtilsProvider.get());
  }

  /**
   * Only wraps the constructor, so arguments must follow the same order.
   */
  public static FeaturesRepositoryFactory create(javax.inject.Provider<Logger> logger, javax.inject.Provider<GetFeaturesService> getFeaturesService, javax.inject.Provider<SingleValueCache<FeaturesEntity>> cache, javax.inject.Provider<Mapper<GetFeaturesResponse, FeaturesEntity>> mapper, javax.inject.Provider<NetworkConnectionUtils> networkConnectionUtils) {
    return new FeaturesRepositoryFactory(logger, getFeaturesService, cache, mapper, networkConnectionUtils);
  }

  /**
   * Receives the service as a Provider. When get() passes the DoubleCheck wrapper, the first
   * request creates the service and later requests on that repository return the same instance.
   */
  public static FeaturesRepositoryImpl newInstance(Logger logger, javax.inject.Provider<GetFeaturesService> getFeaturesService, SingleValueCache<FeaturesEntity> cache, Mapper<GetFeaturesResponse, FeaturesEntity> mapper, NetworkConnectionUtils networkConnectionUtils) {
    return new FeaturesRepositoryImpl(logger, getFeaturesService, cache, mapper, networkConnectionUtils);
  }
}
