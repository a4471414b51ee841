package app.customersupport.retailstores;

import app.credentials.GoogleMapsCredentialsRepository;

import app.logging.Logger;

import javax.inject.Provider;

import customersupport.injection.GoogleMapsCredentialsProvider;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

/**
 * Factory for GoogleMapsCredentialsProvider, built by module.provideRetailStoreDetailsController.
 * Both dependencies are read from their providers again each time get() runs.
 */
public final class ApiProvider implements Factory<GoogleMapsCredentialsProvider> {
  private final Provider<Logger> clientProvider;

  private final Provider<GoogleMapsCredentialsRepository> handlerProvider;

  private final CustomerSupportRetailStoresModule module;

  public ApiProvider(CustomerSupportRetailStoresModule module, Provider<Logger> clientProvider,
      Provider<GoogleMapsCredentialsRepository> handlerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public GoogleMapsCredentialsProvider get() {
    // The logger provider is queried before the credentials repository provider, following
    // left-to-right argument evaluation.
    return provide(module, clientProvider.get(), handlerProvider.get());
  }

  public static ApiProvider create(CustomerSupportRetailStoresModule module,
      Provider<Logger> clientProvider,
      Provider<GoogleMapsCredentialsRepository> handlerProvider) {
    return new ApiProvider(module, clientProvider, handlerProvider);
  }

  public static GoogleMapsCredentialsProvider provide(CustomerSupportRetailStoresModule module,
      Logger clientProvider,
      GoogleMapsCredentialsRepository handlerProvider) {
    // The module result goes through checkNotNull before it is returned to any dependent.
    return Preconditions.checkNotNull(module.provideRetailStoreDetailsController(clientProvider, handlerProvider));
  }
}
