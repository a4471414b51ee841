/*
 * Obtains a GoogleMapsCredentialsProvider by calling provideRetailStoreDetailsController on a
 * CustomerSupportRetailStoresModule, passing a logger and a GoogleMapsCredentialsRepository. The
 * module instance is stored directly, not behind a Provider. Every get() therefore uses the same
 * module while resolving the logger and repository anew.
 */
package app.customersupport.retailstores;

import app.credentials.GoogleMapsCredentialsRepository;

import app.logging.Logger;

import javax.inject.Provider;

import customersupport.injection.GoogleMapsCredentialsProvider;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public final class ApiProvider implements Factory<GoogleMapsCredentialsProvider> {
  private final Provider<Logger> loggerProvider;

  private final Provider<GoogleMapsCredentialsRepository> repositoryProvider;

  private final CustomerSupportRetailStoresModule module;

  public ApiProvider(CustomerSupportRetailStoresModule module, Provider<Logger> loggerProvider,
      Provider<GoogleMapsCredentialsRepository> repositoryProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GoogleMapsCredentialsProvider get() {
    return provide(module, loggerProvider.get(), repositoryProvider.get());
  }

  public static ApiProvider create(CustomerSupportRetailStoresModule module,
      Provider<Logger> loggerProvider,
      Provider<GoogleMapsCredentialsRepository> repositoryProvider) {
    return new ApiProvider(module, loggerProvider, repositoryProvider);
  }

  /**
   * Preconditions.checkNotNull turns a null return from the module method into a
   * NullPointerException here, so consumers never receive null from this factory.
   */
  public static GoogleMapsCredentialsProvider provide(CustomerSupportRetailStoresModule module,
      Logger logger,
      GoogleMapsCredentialsRepository repository) {
    return Preconditions.checkNotNull(module.provideRetailStoreDetailsController(logger, repository));
  }
}
