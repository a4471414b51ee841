/*
 * A Dagger factory that builds WelbeRoRepositoryImpl from five providers: a logger, the devices
 * network service, a keyed WelbeRo cache, a mapper from GetDevicesResponse to WelbeRo, and network
 * connection utilities. The constructor only stores the providers; get() resolves each one and
 * passes the results to the static provide().
 */
package app.welbero;

import app.cache.KeyedCache;
import app.device.response.GetDevicesResponse;
import app.format.NetworkConnectionUtils;
import app.logging.Logger;
import mapping.Mapper;

import lv.bite.manabite.network.services.api.devices.GetDevicesService;

/**
 * Builds a new WelbeRoRepositoryImpl on every get(). Nothing is cached in this factory.
 */
public final class WelbeRoRepositoryFactory implements dagger.internal.Factory<WelbeRoRepositoryImpl> {
    /**
     * Providers are kept instead of values, so each dependency is resolved only when get() runs.
     */
    private final javax.inject.Provider<Logger> logger;
    private final javax.inject.Provider<GetDevicesService> devicesService;
    private final javax.inject.Provider<KeyedCache<String, WelbeRo>> cache;
    private final javax.inject.Provider<Mapper<GetDevicesResponse, WelbeRo>> mapper;
    private final javax.inject.Provider<NetworkConnectionUtils> networkConnectionUtils;
    public WelbeRoRepositoryFactory(javax.inject.Provider<Logger> logger, javax.inject.Provider<GetDevicesService> devicesService, javax.inject.Provider<KeyedCache<String, WelbeRo>> cache, javax.inject.Provider<Mapper<GetDevicesResponse, WelbeRo>> mapper, javax.inject.Provider<NetworkConnectionUtils> networkConnectionUtils) {
        this.logger = logger;
        this.devicesService = devicesService;
        this.cache = cache;
        this.mapper = mapper;
        this.networkConnectionUtils = networkConnectionUtils;
    }

    /**
     * Static entry point that wraps the same five providers in a new factory.
     */
    public static WelbeRoRepositoryFactory create(javax.inject.Provider<Logger> logger, javax.inject.Provider<GetDevicesService> devicesService, javax.inject.Provider<KeyedCache<String, WelbeRo>> cache, javax.inject.Provider<Mapper<GetDevicesResponse, WelbeRo>> mapper, javax.inject.Provider<NetworkConnectionUtils> networkConnectionUtils) {
        return new WelbeRoRepositoryFactory(logger, devicesService, cache, mapper, networkConnectionUtils);
    }

    /**
     * Static, so a caller that already holds the five dependencies can build the repository
     * without a factory; the argument order must match the WelbeRoRepositoryImpl constructor.
     */
    public static WelbeRoRepositoryImpl provide(Logger logger, GetDevicesService devicesService, KeyedCache<String, WelbeRo> cache, Mapper<GetDevicesResponse, WelbeRo> mapper, NetworkConnectionUtils networkConnectionUtils) {
        return new WelbeRoRepositoryImpl(logger, devicesService, cache, mapper, networkConnectionUtils);
    }

    @Override
    public WelbeRoRepositoryImpl get() {
        // Calls each provider once per get(), in the order logger, service, cache, mapper, network
        // utilities. Whether those calls return shared or new objects is decided by the providers,
        // not here.
        return provide(logger.get(), devicesService.get(), cache.get(), mapper.get(), networkConnectionUtils.get());
    }
}
