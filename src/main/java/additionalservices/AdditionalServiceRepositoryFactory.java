/*
 * Dagger factory that builds the AdditionalServiceRepository by handing nine dependencies to the
 * module's provideAdditionalServiceRepository. These are a logger, four network service clients
 * (get, enable, disable, insurance), the keyed cache, two response mappers and a
 * network-connection helper. get() resolves every provider on each call, and the static create and
 * provideRepository give the graph a way in with or without providers.
 */
package additionalservices;

import mapping.Mapper;

import javax.inject.Provider;

import app.cache.KeyedCache;

import app.format.NetworkConnectionUtils;

import app.insurance.GetAdditionalServicesResponse;
import app.insurance.InitializeAnytimeInsuranceResponse;

import app.logging.Logger;

import lv.bite.manabite.network.services.api.norsavel.additionalservices.AnytimeInsuranceService;
import lv.bite.manabite.network.services.api.norsavel.additionalservices.GetAdditionalServicesService;
import lv.bite.manabite.network.services.api.norsavel.additionalservices.PutDisableAdditionalServicesService;
import lv.bite.manabite.network.services.api.norsavel.additionalservices.PutEnableAdditionalServicesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdditionalServiceRepositoryFactory implements Factory<AdditionalServiceRepository> {
  private final AdditionalServiceModule module;

  /**
   * Logger handed to the repository.
   */
  private final Provider<Logger> loggerProvider;

  /**
   * Client for the call that fetches additional services.
   */
  private final Provider<GetAdditionalServicesService> getServicesProvider;

  /**
   * Client for the call that enables a service.
   */
  private final Provider<PutEnableAdditionalServicesService> enableServiceProvider;

  /**
   * Client for the call that disables a service.
   */
  private final Provider<PutDisableAdditionalServicesService> disableServiceProvider;

  /**
   * Client for the insurance service.
   */
  private final Provider<AnytimeInsuranceService> insuranceServiceProvider;

  /**
   * Keyed cache of AdditionalService records, filed by String key; in the graph it comes from
   * AdditionalServiceMapFactory's provider type.
   */
  private final Provider<KeyedCache<String, AdditionalService>> cacheProvider;

  /**
   * Despite its name, this provider supplies a Mapper that turns a GetAdditionalServicesResponse
   * into an AdditionalService; AdditionalServiceStoreFactory provides this type.
   */
  private final Provider<Mapper<GetAdditionalServicesResponse, AdditionalService>>
      storeProvider;

  /**
   * Maps the insurance initialization response into InitializeAnytimeInsuranceResult.
   */
  private final Provider<Mapper<InitializeAnytimeInsuranceResponse, InitializeAnytimeInsuranceResult>>
      flowStoreProvider;

  /**
   * Network-connection helper passed through to the repository.
   */
  private final Provider<NetworkConnectionUtils> networkConnectionUtilsProvider;

  public AdditionalServiceRepositoryFactory(AdditionalServiceModule module,
      Provider<Logger> loggerProvider,
      Provider<GetAdditionalServicesService> getServicesProvider,
      Provider<PutEnableAdditionalServicesService> enableServiceProvider,
      Provider<PutDisableAdditionalServicesService> disableServiceProvider,
      Provider<AnytimeInsuranceService> insuranceServiceProvider,
      Provider<KeyedCache<String, AdditionalService>> cacheProvider,
      Provider<Mapper<GetAdditionalServicesResponse, AdditionalService>> storeProvider,
      Provider<Mapper<InitializeAnytimeInsuranceResponse, InitializeAnytimeInsuranceResult>> flowStoreProvider,
      Provider<NetworkConnectionUtils> networkConnectionUtilsProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.getServicesProvider = getServicesProvider;
    this.enableServiceProvider = enableServiceProvider;
    this.disableServiceProvider = disableServiceProvider;
    this.insuranceServiceProvider = insuranceServiceProvider;
    this.cacheProvider = cacheProvider;
    this.storeProvider = storeProvider;
    this.flowStoreProvider = flowStoreProvider;
    this.networkConnectionUtilsProvider = networkConnectionUtilsProvider;
  }

  @Override
  public AdditionalServiceRepository get() {
    // The providers are resolved in constructor order and passed in the same order. The nine
    // arguments must match provideRepository's parameter order, because several share no distinct
    // type within the call only by position.
    return provideRepository(module, loggerProvider.get(), getServicesProvider.get(),
        enableServiceProvider.get(), disableServiceProvider.get(), insuranceServiceProvider.get(),
        cacheProvider.get(), storeProvider.get(), flowStoreProvider.get(), networkConnectionUtilsProvider.get());
  }

  public static AdditionalServiceRepositoryFactory create(AdditionalServiceModule module,
      Provider<Logger> loggerProvider,
      Provider<GetAdditionalServicesService> getServicesProvider,
      Provider<PutEnableAdditionalServicesService> enableServiceProvider,
      Provider<PutDisableAdditionalServicesService> disableServiceProvider,
      Provider<AnytimeInsuranceService> insuranceServiceProvider,
      Provider<KeyedCache<String, AdditionalService>> cacheProvider,
      Provider<Mapper<GetAdditionalServicesResponse, AdditionalService>> storeProvider,
      Provider<Mapper<InitializeAnytimeInsuranceResponse, InitializeAnytimeInsuranceResult>> flowStoreProvider,
      Provider<NetworkConnectionUtils> networkConnectionUtilsProvider) {
    return new AdditionalServiceRepositoryFactory(module, loggerProvider, getServicesProvider,
        enableServiceProvider, disableServiceProvider, insuranceServiceProvider, cacheProvider,
        storeProvider, flowStoreProvider, networkConnectionUtilsProvider);
  }

  public static AdditionalServiceRepository provideRepository(AdditionalServiceModule instance,
      Logger logger, GetAdditionalServicesService getServices,
      PutEnableAdditionalServicesService enableService,
      PutDisableAdditionalServicesService disableService,
      AnytimeInsuranceService insuranceService,
      KeyedCache<String, AdditionalService> keyValueCache,
      Mapper<GetAdditionalServicesResponse, AdditionalService> storeMapper,
      Mapper<InitializeAnytimeInsuranceResponse, InitializeAnytimeInsuranceResult> flowStoreMapper,
      NetworkConnectionUtils networkConnectionUtils) {
    // If the module returns null, checkNotNullFromProvides throws.
    return Preconditions.checkNotNullFromProvides(instance.provideAdditionalServiceRepository(logger, getServices,
        enableService, disableService, insuranceService, keyValueCache, storeMapper,
        flowStoreMapper, networkConnectionUtils));
  }
}
