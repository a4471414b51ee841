/*
 * Dagger factory that builds DradaVelRepositoryImpl from a logger, the rented-devices service, a
 * string-keyed DradaVelEntity cache, a response-to-entity mapper and network connection utilities.
 * Dependencies arrive as providers and are fetched only when get() runs.
 */
package app.dradavel;

import app.cache.KeyedCache;
import app.device.response.GetRentedDevicesResponse;
import dagger.internal.Factory;
import app.format.NetworkConnectionUtils;
import mapping.Mapper;
import javax.inject.Provider;
import app.logging.Logger;

import lv.bite.manabite.network.services.api.devices.GetRentedDevicesService;

/**
 * Each get() resolves all five providers and builds a new DradaVelRepositoryImpl.
 */
public final class DradaVelRepositoryFactory implements Factory<DradaVelRepositoryImpl> {
    /**
     * All five providers are held unresolved; none is called in the constructor.
     */
    private final Provider<Logger> logger;
    private final Provider<GetRentedDevicesService> service;
    private final Provider<KeyedCache<String, DradaVelEntity>> cache;
    private final Provider<Mapper<GetRentedDevicesResponse, DradaVelEntity>> mapper;
    private final Provider<NetworkConnectionUtils> networkConnectionUtils;

    public DradaVelRepositoryFactory(Provider<Logger> logger, Provider<GetRentedDevicesService> service, Provider<KeyedCache<String, DradaVelEntity>> cache, Provider<Mapper<GetRentedDevicesResponse, DradaVelEntity>> mapper, Provider<NetworkConnectionUtils> networkConnectionUtils) {
        this.logger = logger;
        this.service = service;
        this.cache = cache;
        this.mapper = mapper;
        this.networkConnectionUtils = networkConnectionUtils;
    }

    /**
     * Returns a new factory on each call, unlike the no-argument factories here that share one
     * instance through a holder class.
     */
    public static DradaVelRepositoryFactory create(Provider<Logger> logger, Provider<GetRentedDevicesService> service, Provider<KeyedCache<String, DradaVelEntity>> cache, Provider<Mapper<GetRentedDevicesResponse, DradaVelEntity>> mapper, Provider<NetworkConnectionUtils> networkConnectionUtils) {
        return new DradaVelRepositoryFactory(logger, service, cache, mapper, networkConnectionUtils);
    }

    /**
     * Builds straight from already resolved dependencies, in the argument order of the
     * DradaVelRepositoryImpl constructor.
     */
    public static DradaVelRepositoryImpl newInstance(Logger logger, GetRentedDevicesService service, KeyedCache<String, DradaVelEntity> cache, Mapper<GetRentedDevicesResponse, DradaVelEntity> mapper, NetworkConnectionUtils networkConnectionUtils) {
        return new DradaVelRepositoryImpl(logger, service, cache, mapper, networkConnectionUtils);
    }

    @Override
    public DradaVelRepositoryImpl get() {
        // Java evaluates the arguments left to right, so providers are called in the order logger,
        // service, cache, mapper, network utilities; a throwing provider stops the later ones from
        // being called.
        return newInstance(logger.get(), service.get(), cache.get(), mapper.get(), networkConnectionUtils.get());
    }
}
