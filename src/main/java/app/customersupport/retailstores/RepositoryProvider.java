/*
 * Produces a QueryCustomerSupportRetailStoresInteractor by calling provideRetailStoresDataSource
 * on the stored CustomerSupportRetailStoresModule, passing a logger and a
 * CustomerSupportRetailStoresRepository. The module is held directly, while the logger and
 * repository come from providers resolved on each get().
 */
package app.customersupport.retailstores;

import app.logging.Logger;

import javax.inject.Provider;

import customersupport.retailstores.CustomerSupportRetailStoresRepository;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public final class RepositoryProvider implements Factory<QueryCustomerSupportRetailStoresInteractor> {
  private final Provider<Logger> loggerProvider;

  private final Provider<CustomerSupportRetailStoresRepository> customerSupportRetailStoresRepositoryProvider;

  private final CustomerSupportRetailStoresModule module;

  public RepositoryProvider(CustomerSupportRetailStoresModule module,
      Provider<Logger> loggerProvider,
      Provider<CustomerSupportRetailStoresRepository> customerSupportRetailStoresRepositoryProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.customerSupportRetailStoresRepositoryProvider = customerSupportRetailStoresRepositoryProvider;
  }

  /**
   * Resolves the logger before the repository, then delegates; the module method decides whether
   * the returned interactor is new or shared.
   */
  @Override
  public QueryCustomerSupportRetailStoresInteractor get() {
    return provide(module, loggerProvider.get(), customerSupportRetailStoresRepositoryProvider.get());
  }

  public static RepositoryProvider create(CustomerSupportRetailStoresModule module,
      Provider<Logger> loggerProvider,
      Provider<CustomerSupportRetailStoresRepository> customerSupportRetailStoresRepositoryProvider) {
    return new RepositoryProvider(module, loggerProvider, customerSupportRetailStoresRepositoryProvider);
  }

  /**
   * checkNotNull rejects a null from the module method with a NullPointerException, so
   * ModelProvider never receives a null interactor from this path.
   */
  public static QueryCustomerSupportRetailStoresInteractor provide(
      CustomerSupportRetailStoresModule module, Logger logger,
      CustomerSupportRetailStoresRepository customerSupportRetailStoresRepository) {
    return Preconditions.checkNotNull(module.provideRetailStoresDataSource(logger, customerSupportRetailStoresRepository));
  }
}
