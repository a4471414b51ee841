package app.credentials;

import app.cache.SingleValueCache;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.format.NetworkConnectionUtils;
import javax.inject.Provider;
import app.logging.Logger;
import lv.bite.manabite.network.services.api.thirdpartycredentials.GetGoogleMapsCredentialsService;
import mapping.Mapper;
import responses.GoogleMapsCredentialsResponse;

/**
 * Builds GoogleMapsCredentialsRepository through the module, resolving all five providers on each
 * get.
 */
public final class GoogleMapsCredentialsRepositoryFactory implements Factory<GoogleMapsCredentialsRepository> {
  private final GoogleMapsCredentialsModule component;

  private final Provider<Logger> apiClientProvider;

  private final Provider<GetGoogleMapsCredentialsService> configProvider;

  private final Provider<SingleValueCache<GoogleMapsCredentials>> storeProvider;

  private final Provider<Mapper<GoogleMapsCredentialsResponse, GoogleMapsCredentials>> mapperProvider;

  private final Provider<NetworkConnectionUtils> schedulerProvider;

  public GoogleMapsCredentialsRepositoryFactory(GoogleMapsCredentialsModule component,
      Provider<Logger> apiClientProvider, Provider<GetGoogleMapsCredentialsService> configProvider,
      Provider<SingleValueCache<GoogleMapsCredentials>> storeProvider,
      Provider<Mapper<GoogleMapsCredentialsResponse, GoogleMapsCredentials>> mapperProvider,
      Provider<NetworkConnectionUtils> schedulerProvider) {
    this.component = component;
    this.apiClientProvider = apiClientProvider;
    this.configProvider = configProvider;
    this.storeProvider = storeProvider;
    this.mapperProvider = mapperProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static GoogleMapsCredentialsRepositoryFactory create(GoogleMapsCredentialsModule component,
      Provider<Logger> apiClientProvider, Provider<GetGoogleMapsCredentialsService> configProvider,
      Provider<SingleValueCache<GoogleMapsCredentials>> storeProvider,
      Provider<Mapper<GoogleMapsCredentialsResponse, GoogleMapsCredentials>> mapperProvider,
      Provider<NetworkConnectionUtils> schedulerProvider) {
    return new GoogleMapsCredentialsRepositoryFactory(component, apiClientProvider, configProvider, storeProvider, mapperProvider, schedulerProvider);
  }

  /**
   * Static entry point for callers that already hold the five instances instead of providers.
   */
  public static GoogleMapsCredentialsRepository provideRepository(GoogleMapsCredentialsModule instance,
      Logger apiClient, GetGoogleMapsCredentialsService config, SingleValueCache<GoogleMapsCredentials> store,
      Mapper<GoogleMapsCredentialsResponse, GoogleMapsCredentials> mapper,
      NetworkConnectionUtils scheduler) {
    // Throws if the module returns null, so a null repository never reaches injection sites.
    return Preconditions.checkNotNullFromProvides(instance.provideRepository(apiClient, config, store, mapper, scheduler));
  }

  @Override
  public GoogleMapsCredentialsRepository get() {
    // Argument order must match provideRepository: logger, credentials service, store, mapper,
    // network utils; swapping two of the same type would compile silently.
    return provideRepository(component, apiClientProvider.get(), configProvider.get(), storeProvider.get(), mapperProvider.get(), schedulerProvider.get());
  }
}
