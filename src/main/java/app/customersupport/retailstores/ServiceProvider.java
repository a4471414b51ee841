/*
 * Produces a DistanceMatrixProvider by calling provideRetailStoresDetailsInteractorGraph on the
 * stored CustomerSupportRetailStoresModule, passing a logger and a
 * CustomerSupportRetailStoresRepository. It takes the same inputs as RepositoryProvider but calls
 * a different module method, so the two factories return different types from one repository.
 */
package app.customersupport.retailstores;

import app.logging.Logger;

import javax.inject.Provider;

import customersupport.retailstores.CustomerSupportRetailStoresRepository;

import distancematrix.DistanceMatrixProvider;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public final class ServiceProvider implements Factory<DistanceMatrixProvider> {
  private final Provider<Logger> loggerProvider;

  private final Provider<CustomerSupportRetailStoresRepository> customerSupportRetailStoresRepositoryProvider;

  private final CustomerSupportRetailStoresModule module;

  public ServiceProvider(CustomerSupportRetailStoresModule module,
      Provider<Logger> loggerProvider,
      Provider<CustomerSupportRetailStoresRepository> customerSupportRetailStoresRepositoryProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.customerSupportRetailStoresRepositoryProvider = customerSupportRetailStoresRepositoryProvider;
  }

  /**
   * Each call resolves the logger and repository providers, then passes them with the fixed module
   * instance to provide.
   */
  @Override
  public DistanceMatrixProvider get() {
    return provide(module, loggerProvider.get(), customerSupportRetailStoresRepositoryProvider.get());
  }

  public static ServiceProvider create(CustomerSupportRetailStoresModule module,
      Provider<Logger> loggerProvider,
      Provider<CustomerSupportRetailStoresRepository> customerSupportRetailStoresRepositoryProvider) {
    return new ServiceProvider(module, loggerProvider, customerSupportRetailStoresRepositoryProvider);
  }

  /**
   * A null from the module method becomes a NullPointerException here instead of reaching the
   * DistanceMatrixProvider consumer in ModelProvider.
   */
  public static DistanceMatrixProvider provide(CustomerSupportRetailStoresModule module,
      Logger logger,
      CustomerSupportRetailStoresRepository customerSupportRetailStoresRepository) {
    return Preconditions.checkNotNull(module.provideRetailStoresDetailsInteractorGraph(logger, customerSupportRetailStoresRepository));
  }
}
