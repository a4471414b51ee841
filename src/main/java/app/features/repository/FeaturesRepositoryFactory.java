package app.features.repository;

import app.logging.Logger;
import lv.bite.manabite.network.services.api.features.GetFeaturesService;
import mapping.Mapper;
import app.format.NetworkConnectionUtils;
import features.api.GetFeaturesResponse;
import app.cache.SingleValueCache;

/**
 * Field names do not match their types; go by the generic types: client is Logger, store is the
 * Mapper, scheduler is NetworkConnectionUtils.
 */
public final class FeaturesRepositoryFactory implements dagger.internal.Factory<FeaturesRepositoryImpl> {
  private final javax.inject.Provider<Logger> clientProvider;
  private final javax.inject.Provider<SingleValueCache<FeaturesEntity>> cacheProvider;
  private final javax.inject.Provider<GetFeaturesService> servicesProvider;
  private final javax.inject.Provider<NetworkConnectionUtils> schedulerProvider;
  private final javax.inject.Provider<Mapper<GetFeaturesResponse, FeaturesEntity>> storeProvider;

  /**
   * Argument order here is logger, service, store, mapper, network utils; create and newInstance
   * must stay in the same order.
   */
  public FeaturesRepositoryFactory(javax.inject.Provider<Logger> client, javax.inject.Provider<GetFeaturesService> services, javax.inject.Provider<SingleValueCache<FeaturesEntity>> cache, javax.inject.Provider<Mapper<GetFeaturesResponse, FeaturesEntity>> store, javax.inject.Provider<NetworkConnectionUtils> scheduler) {
    this.clientProvider = client;
    this.servicesProvider = services;
    this.cacheProvider = cache;
    this.storeProvider = store;
    this.schedulerProvider = scheduler;
  }

  @Override
  public FeaturesRepositoryImpl get() {
    // Every get() builds a new repository. The service provider is passed through dagger.internal.DoubleCheck.a instead
    // of being resolved here, unlike the others.
    return newInstance(this.clientProvider.get(), dagger.internal.DoubleCheck.provider(this.servicesProvider), this.cacheProvider.get(), this.storeProvider.get(), this.schedulerProvider.get());
  }

  public static FeaturesRepositoryFactory create(javax.inject.Provider<Logger> client, javax.inject.Provider<GetFeaturesService> services, javax.inject.Provider<SingleValueCache<FeaturesEntity>> cache, javax.inject.Provider<Mapper<GetFeaturesResponse, FeaturesEntity>> store, javax.inject.Provider<NetworkConnectionUtils> scheduler) {
    return new FeaturesRepositoryFactory(client, services, cache, store, scheduler);
  }

  public static FeaturesRepositoryImpl newInstance(Logger client, javax.inject.Provider<GetFeaturesService> services, SingleValueCache<FeaturesEntity> cache, Mapper<GetFeaturesResponse, FeaturesEntity> store, NetworkConnectionUtils scheduler) {
    return new FeaturesRepositoryImpl(client, services, cache, store, scheduler);
  }
}
