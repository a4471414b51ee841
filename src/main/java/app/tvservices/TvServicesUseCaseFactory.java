package app.tvservices;

import app.cache.KeyedCache;
import app.format.NetworkConnectionUtils;
import app.logging.Logger;
import mapping.Mapper;
import lv.bite.manabite.network.services.api.tvservices.information.GetTvServicesService;
import tvservices4.GetTvServicesResponse;

/**
 * A new TvServicesRepositoryImpl is built on every get(); this factory caches nothing.
 */
public final class TvServicesUseCaseFactory implements dagger.internal.Factory<TvServicesRepositoryImpl> {
   private final javax.inject.Provider<Logger> executor;
   private final javax.inject.Provider<GetTvServicesService> service;
   private final javax.inject.Provider<KeyedCache<String, TvServicesEntity>> cache;
   private final javax.inject.Provider<Mapper<GetTvServicesResponse, TvServicesEntity>> repository;
   private final javax.inject.Provider<NetworkConnectionUtils> dataSource;

   /**
    * Arguments pass through by position: Logger, service, cache, mapper, NetworkConnectionUtils,
    * in the order TvServicesRepositoryImpl takes them.
    */
   public TvServicesUseCaseFactory(javax.inject.Provider<Logger> executor, javax.inject.Provider<GetTvServicesService> service, javax.inject.Provider<KeyedCache<String, TvServicesEntity>> cache, javax.inject.Provider<Mapper<GetTvServicesResponse, TvServicesEntity>> repository, javax.inject.Provider<NetworkConnectionUtils> dataSource) {
      this.executor = executor;
      this.service = service;
      this.cache = cache;
      this.repository = repository;
      this.dataSource = dataSource;
   }

   public static TvServicesUseCaseFactory create(javax.inject.Provider<Logger> executor, javax.inject.Provider<GetTvServicesService> service, javax.inject.Provider<KeyedCache<String, TvServicesEntity>> cache, javax.inject.Provider<Mapper<GetTvServicesResponse, TvServicesEntity>> repository, javax.inject.Provider<NetworkConnectionUtils> dataSource) {
      return new TvServicesUseCaseFactory(executor, service, cache, repository, dataSource);
   }

   public static TvServicesRepositoryImpl newInstance(Logger executor, GetTvServicesService service, KeyedCache<String, TvServicesEntity> cache, Mapper<GetTvServicesResponse, TvServicesEntity> repository, NetworkConnectionUtils dataSource) {
      return new TvServicesRepositoryImpl(executor, service, cache, repository, dataSource);
   }

   @Override
   public TvServicesRepositoryImpl get() {
      // Every provider is queried on each call, so each instance gets whatever the providers yield
      // at that moment.
      return newInstance(this.executor.get(), this.service.get(), this.cache.get(), this.repository.get(), this.dataSource.get());
   }
}
