package app.customersupport.retailstores;

import app.logging.Logger;

import app.storage.Storage;

import javax.inject.Provider;

import customersupport.injection.GoogleMapsCredentialsProvider;

import translations.TranslationsProvider;

import distancematrix.DistanceMatrixProvider;

import dagger.internal.Factory;

/**
 * Builds the details view model with its constructor directly. Unlike the module-backed factories
 * beside it, its result needs no null check.
 */
public final class ModelProvider implements Factory<CustomerSupportRetailStoresDetailsViewModel> {
  private final Provider<Logger> clientProvider;

  private final Provider<QueryCustomerSupportRetailStoresInteractor> serviceProvider;

  private final Provider<Storage> cacheProvider;

  private final Provider<DistanceMatrixProvider> storeProvider;

  private final Provider<GoogleMapsCredentialsProvider> apiProvider;

  private final Provider<TranslationsProvider> prefsProvider;

  public ModelProvider(Provider<Logger> clientProvider,
      Provider<QueryCustomerSupportRetailStoresInteractor> serviceProvider,
      Provider<Storage> cacheProvider, Provider<DistanceMatrixProvider> storeProvider,
      Provider<GoogleMapsCredentialsProvider> apiProvider,
      Provider<TranslationsProvider> prefsProvider) {
    this.clientProvider = clientProvider;
    this.serviceProvider = serviceProvider;
    this.cacheProvider = cacheProvider;
    this.storeProvider = storeProvider;
    this.apiProvider = apiProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public CustomerSupportRetailStoresDetailsViewModel get() {
    // All six providers are queried on every call, left to right. If one throws, the later ones
    // are never queried and no view model is built.
    return provide(clientProvider.get(), serviceProvider.get(), cacheProvider.get(), storeProvider.get(), apiProvider.get(), prefsProvider.get());
  }

  public static ModelProvider create(Provider<Logger> clientProvider,
      Provider<QueryCustomerSupportRetailStoresInteractor> serviceProvider,
      Provider<Storage> cacheProvider, Provider<DistanceMatrixProvider> storeProvider,
      Provider<GoogleMapsCredentialsProvider> apiProvider,
      Provider<TranslationsProvider> prefsProvider) {
    return new ModelProvider(clientProvider, serviceProvider, cacheProvider, storeProvider, apiProvider, prefsProvider);
  }

  public static CustomerSupportRetailStoresDetailsViewModel provide(Logger clientProvider,
      QueryCustomerSupportRetailStoresInteractor serviceProvider, Storage cacheProvider,
      DistanceMatrixProvider storeProvider, GoogleMapsCredentialsProvider apiProvider,
      TranslationsProvider prefsProvider) {
    // Arguments are passed by position, so their order must match the constructor's parameter
    // order. Every call creates a new view model.
    return new CustomerSupportRetailStoresDetailsViewModel(clientProvider, serviceProvider, cacheProvider, storeProvider, apiProvider, prefsProvider);
  }
}
