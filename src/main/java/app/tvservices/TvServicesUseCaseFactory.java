/*
 * Builds a TvServicesRepositoryImpl from five dependencies: a logger, the GetTvServicesService, a
 * String-keyed KeyedCache of TvServicesEntity, a mapper from GetTvServicesResponse to
 * TvServicesEntity, and network connection utilities. The constructor and create only store the
 * providers. get() resolves all five and passes them to newInstance, which calls the repository
 * constructor. Because nothing is cached here, each get() returns a new repository.
 */
package app.tvservices;

import app.cache.KeyedCache;
import app.format.NetworkConnectionUtils;
import app.logging.Logger;
import mapping.Mapper;
import lv.bite.manabite.network.services.api.tvservices.information.GetTvServicesService;
import tvservices4.GetTvServicesResponse;

public final class TvServicesUseCaseFactory implements dagger.internal.Factory<TvServicesRepositoryImpl> {
   private final javax.inject.Provider<Logger> logger;
   private final javax.inject.Provider<GetTvServicesService> service;
   /**
    * The cache is requested from its provider on each get(), like every other dependency. Whether
    * repositories share one cache therefore depends on that provider.
    */
   private final javax.inject.Provider<KeyedCache<String, TvServicesEntity>> cache;
   private final javax.inject.Provider<Mapper<GetTvServicesResponse, TvServicesEntity>> mapper;
   private final javax.inject.Provider<NetworkConnectionUtils> networkConnectionUtils;

   public TvServicesUseCaseFactory(javax.inject.Provider<Logger> logger, javax.inject.Provider<GetTvServicesService> service, javax.inject.Provider<KeyedCache<String, TvServicesEntity>> cache, javax.inject.Provider<Mapper<GetTvServicesResponse, TvServicesEntity>> mapper, javax.inject.Provider<NetworkConnectionUtils> networkConnectionUtils) {
      this.logger = logger;
      this.service = service;
      this.cache = cache;
      this.mapper = mapper;
      this.networkConnectionUtils = networkConnectionUtils;
   }

   public static TvServicesUseCaseFactory create(javax.inject.Provider<Logger> logger, javax.inject.Provider<GetTvServicesService> service, javax.inject.Provider<KeyedCache<String, TvServicesEntity>> cache, javax.inject.Provider<Mapper<GetTvServicesResponse, TvServicesEntity>> mapper, javax.inject.Provider<NetworkConnectionUtils> networkConnectionUtils) {
      return new TvServicesUseCaseFactory(logger, service, cache, mapper, networkConnectionUtils);
   }

   public static TvServicesRepositoryImpl newInstance(Logger logger, GetTvServicesService service, KeyedCache<String, TvServicesEntity> cache, Mapper<GetTvServicesResponse, TvServicesEntity> mapper, NetworkConnectionUtils networkConnectionUtils) {
      return new TvServicesRepositoryImpl(logger, service, cache, mapper, networkConnectionUtils);
   }

   @Override
   public TvServicesRepositoryImpl get() {
      // Arguments are resolved left to right. If any provider throws, the repository is not built
      // and the later providers are not asked.
      return newInstance(this.logger.get(), this.service.get(), this.cache.get(), this.mapper.get(), this.networkConnectionUtils.get());
   }
}
