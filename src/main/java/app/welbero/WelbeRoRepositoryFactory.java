package app.welbero;

import app.cache.KeyedCache;
import app.device.response.GetDevicesResponse;
import app.format.NetworkConnectionUtils;
import app.logging.Logger;
import mapping.Mapper;

import lv.bite.manabite.network.services.api.devices.GetDevicesService;

/**
 * Builds a new GetInvoiceDetailsParams on every get(). Nothing is cached in this factory.
 */
public final class WelbeRoRepositoryFactory implements zi.d_2<GetInvoiceDetailsParams> {
    private final bl.a_2<Logger> client;
    private final bl.a_2<GetDevicesService> devicesService;
    private final bl.a_2<KeyedCache<String, WelbeRo>> cache;
    private final bl.a_2<Mapper<GetDevicesResponse, WelbeRo>> mapper;
    private final bl.a_2<NetworkConnectionUtils> scheduler;
    /**
     * The constructor, create and provide take the same five arguments in the same order. Keep
     * them aligned when adding a dependency.
     */
    public WelbeRoRepositoryFactory(bl.a_2<Logger> client, bl.a_2<GetDevicesService> devicesService, bl.a_2<KeyedCache<String, WelbeRo>> cache, bl.a_2<Mapper<GetDevicesResponse, WelbeRo>> mapper, bl.a_2<NetworkConnectionUtils> scheduler) {
        this.client = client;
        this.devicesService = devicesService;
        this.cache = cache;
        this.mapper = mapper;
        this.scheduler = scheduler;
    }

    public static WelbeRoRepositoryFactory create(bl.a_2<Logger> client, bl.a_2<GetDevicesService> devicesService, bl.a_2<KeyedCache<String, WelbeRo>> cache, bl.a_2<Mapper<GetDevicesResponse, WelbeRo>> mapper, bl.a_2<NetworkConnectionUtils> scheduler) {
        return new WelbeRoRepositoryFactory(client, devicesService, cache, mapper, scheduler);
    }

    public static GetInvoiceDetailsParams provide(Logger client, GetDevicesService devicesService, KeyedCache<String, WelbeRo> cache, Mapper<GetDevicesResponse, WelbeRo> mapper, NetworkConnectionUtils scheduler) {
        return new GetInvoiceDetailsParams(client, devicesService, cache, mapper, scheduler);
    }

    @Override
    public GetInvoiceDetailsParams get() {
        // Each of the five providers is queried again on every call, in the same argument order
        // that provide expects.
        return provide(client.get(), devicesService.get(), cache.get(), mapper.get(), scheduler.get());
    }
}
