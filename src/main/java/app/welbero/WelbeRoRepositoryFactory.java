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
    private final javax.inject.Provider<Logger> client;
    private final javax.inject.Provider<GetDevicesService> devicesService;
    private final javax.inject.Provider<KeyedCache<String, WelbeRo>> cache;
    private final javax.inject.Provider<Mapper<GetDevicesResponse, WelbeRo>> mapper;
    private final javax.inject.Provider<NetworkConnectionUtils> scheduler;
    /**
     * The constructor, create and provide take the same five arguments in the same order. Keep
     * them aligned when adding a dependency.
     */
    public WelbeRoRepositoryFactory(javax.inject.Provider<Logger> client, javax.inject.Provider<GetDevicesService> devicesService, javax.inject.Provider<KeyedCache<String, WelbeRo>> cache, javax.inject.Provider<Mapper<GetDevicesResponse, WelbeRo>> mapper, javax.inject.Provider<NetworkConnectionUtils> scheduler) {
        this.client = client;
        this.devicesService = devicesService;
        this.cache = cache;
        this.mapper = mapper;
        this.scheduler = scheduler;
    }

    public static WelbeRoRepositoryFactory create(javax.inject.Provider<Logger> client, javax.inject.Provider<GetDevicesService> devicesService, javax.inject.Provider<KeyedCache<String, WelbeRo>> cache, javax.inject.Provider<Mapper<GetDevicesResponse, WelbeRo>> mapper, javax.inject.Provider<NetworkConnectionUtils> scheduler) {
        return new WelbeRoRepositoryFactory(client, devicesService, cache, mapper, scheduler);
    }

    public static WelbeRoRepositoryImpl provide(Logger client, GetDevicesService devicesService, KeyedCache<String, WelbeRo> cache, Mapper<GetDevicesResponse, WelbeRo> mapper, NetworkConnectionUtils scheduler) {
        return new WelbeRoRepositoryImpl(client, devicesService, cache, mapper, scheduler);
    }

    @Override
    public WelbeRoRepositoryImpl get() {
        // Each of the five providers is queried again on every call, in the same argument order
        // that provide expects.
        return provide(client.get(), devicesService.get(), cache.get(), mapper.get(), scheduler.get());
    }
}
