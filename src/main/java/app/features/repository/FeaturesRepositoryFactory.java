package app.features.repository;

import app.logging.Logger;
import lv.bite.manabite.network.services.api.features.GetFeaturesService;
import mapping.Mapper;
import app.format.NetworkConnectionUtils;
import features.api.GetFeaturesResponse;
import store.ReactiveStore;

/**
 * Field names do not match their types; go by the generic types: client is Logger, store is the
 * Mapper, scheduler is NetworkConnectionUtils.
 */
public final class FeaturesRepositoryFactory implements zi.d_2<FeaturesRepositoryImpl> {
  private final bl.a_2<Logger> clientProvider;
  private final bl.a_2<ReactiveStore<FeaturesEntity>> cacheProvider;
  private final bl.a_2<GetFeaturesService> servicesProvider;
  private final bl.a_2<NetworkConnectionUtils> schedulerProvider;
  private final bl.a_2<Mapper<GetFeaturesResponse, FeaturesEntity>> storeProvider;

  /**
   * Argument order here is logger, service, store, mapper, network utils; create and newInstance
   * must stay in the same order.
   */
  public FeaturesRepositoryFactory(bl.a_2<Logger> client, bl.a_2<GetFeaturesService> services, bl.a_2<ReactiveStore<FeaturesEntity>> cache, bl.a_2<Mapper<GetFeaturesResponse, FeaturesEntity>> store, bl.a_2<NetworkConnectionUtils> scheduler) {
    this.clientProvider = client;
    this.servicesProvider = services;
    this.cacheProvider = cache;
    this.storeProvider = store;
    this.schedulerProvider = scheduler;
  }

  @Override
  public FeaturesRepositoryImpl get() {
    // Every get() builds a new repository. The service provider is passed through zi.c_2.a instead
    // of being resolved here, unlike the others.
    return newInstance(this.clientProvider.get(), zi.c_2.a(this.servicesProvider), this.cacheProvider.get(), this.storeProvider.get(), this.schedulerProvider.get());
  }

  public static FeaturesRepositoryFactory create(bl.a_2<Logger> client, bl.a_2<GetFeaturesService> services, bl.a_2<ReactiveStore<FeaturesEntity>> cache, bl.a_2<Mapper<GetFeaturesResponse, FeaturesEntity>> store, bl.a_2<NetworkConnectionUtils> scheduler) {
    return new FeaturesRepositoryFactory(client, services, cache, store, scheduler);
  }

  public static FeaturesRepositoryImpl newInstance(Logger client, wi.a_2<GetFeaturesService> services, ReactiveStore<FeaturesEntity> cache, Mapper<GetFeaturesResponse, FeaturesEntity> store, NetworkConnectionUtils scheduler) {
    return new FeaturesRepositoryImpl(client, services, cache, store, scheduler);
  }
}
