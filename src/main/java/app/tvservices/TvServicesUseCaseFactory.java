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
public final class TvServicesUseCaseFactory implements zi.d_2<TvServicesRepositoryImpl> {
   private final bl.a_2<Logger> executor;
   private final bl.a_2<GetTvServicesService> service;
   private final bl.a_2<KeyedCache<String, TvServicesEntity>> cache;
   private final bl.a_2<Mapper<GetTvServicesResponse, TvServicesEntity>> repository;
   private final bl.a_2<NetworkConnectionUtils> dataSource;

   /**
    * Arguments pass through by position: Logger, service, cache, mapper, NetworkConnectionUtils,
    * in the order TvServicesRepositoryImpl takes them.
    */
   public TvServicesUseCaseFactory(bl.a_2<Logger> executor, bl.a_2<GetTvServicesService> service, bl.a_2<KeyedCache<String, TvServicesEntity>> cache, bl.a_2<Mapper<GetTvServicesResponse, TvServicesEntity>> repository, bl.a_2<NetworkConnectionUtils> dataSource) {
      this.executor = executor;
      this.service = service;
      this.cache = cache;
      this.repository = repository;
      this.dataSource = dataSource;
   }

   public static TvServicesUseCaseFactory create(bl.a_2<Logger> executor, bl.a_2<GetTvServicesService> service, bl.a_2<KeyedCache<String, TvServicesEntity>> cache, bl.a_2<Mapper<GetTvServicesResponse, TvServicesEntity>> repository, bl.a_2<NetworkConnectionUtils> dataSource) {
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
