/*
 * Supplies GoogleMapsCredentialsRepository for injection by gathering a logger, the credentials
 * service, the single-value cache, the response mapper and network utilities, then passing them to
 * the module's provideRepository. Each dependency is kept as a Provider and resolved only inside
 * get(), so building the factory builds none of them, and every get() asks all five providers
 * again. The static provideRepository takes ready values and performs the same null check.
 */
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

public final class GoogleMapsCredentialsRepositoryFactory implements Factory<GoogleMapsCredentialsRepository> {
  private final GoogleMapsCredentialsModule component;

  private final Provider<Logger> loggerProvider;

  private final Provider<GetGoogleMapsCredentialsService> serviceProvider;

  /**
   * Provider of the same SingleValueCache type that GoogleMapsCredentialsCacheFactory supplies;
   * its value goes to provideRepository as the store argument.
   */
  private final Provider<SingleValueCache<GoogleMapsCredentials>> storeProvider;

  private final Provider<Mapper<GoogleMapsCredentialsResponse, GoogleMapsCredentials>> mapperProvider;

  private final Provider<NetworkConnectionUtils> networkConnectionUtilsProvider;

  public GoogleMapsCredentialsRepositoryFactory(GoogleMapsCredentialsModule component,
      Provider<Logger> loggerProvider, Provider<GetGoogleMapsCredentialsService> serviceProvider,
      Provider<SingleValueCache<GoogleMapsCredentials>> storeProvider,
      Provider<Mapper<GoogleMapsCredentialsResponse, GoogleMapsCredentials>> mapperProvider,
      Provider<NetworkConnectionUtils> networkConnectionUtilsProvider) {
    this.component = component;
    this.loggerProvider = loggerProvider;
    this.serviceProvider = serviceProvider;
    this.storeProvider = storeProvider;
    this.mapperProvider = mapperProvider;
    this.networkConnectionUtilsProvider = networkConnectionUtilsProvider;
  }

  public static GoogleMapsCredentialsRepositoryFactory create(GoogleMapsCredentialsModule component,
      Provider<Logger> loggerProvider, Provider<GetGoogleMapsCredentialsService> serviceProvider,
      Provider<SingleValueCache<GoogleMapsCredentials>> storeProvider,
      Provider<Mapper<GoogleMapsCredentialsResponse, GoogleMapsCredentials>> mapperProvider,
      Provider<NetworkConnectionUtils> networkConnectionUtilsProvider) {
    return new GoogleMapsCredentialsRepositoryFactory(component, loggerProvider, serviceProvider, storeProvider, mapperProvider, networkConnectionUtilsProvider);
  }

  public static GoogleMapsCredentialsRepository provideRepository(GoogleMapsCredentialsModule instance,
      Logger logger, GetGoogleMapsCredentialsService service, SingleValueCache<GoogleMapsCredentials> store,
      Mapper<GoogleMapsCredentialsResponse, GoogleMapsCredentials> mapper,
      NetworkConnectionUtils networkConnectionUtils) {
    // The argument order must follow provideRepository's parameter list: logger, service, store,
    // mapper, then network utilities. A null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRepository(logger, service, store, mapper, networkConnectionUtils));
  }

  @Override
  public GoogleMapsCredentialsRepository get() {
    // Each provider is asked once per call, in the same order as provideRepository's parameters.
    return provideRepository(component, loggerProvider.get(), serviceProvider.get(), storeProvider.get(), mapperProvider.get(), networkConnectionUtilsProvider.get());
  }
}
