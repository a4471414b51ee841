package app.customersupport.retailstores;

import app.logging.Logger;

import javax.inject.Provider;

import customersupport.retailstores.CustomerSupportRetailStoresRepository;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

/**
 * Factory for QueryCustomerSupportRetailStoresInteractor. It takes the same dependency types as
 * ServiceProvider but calls a different module method, provideRetailStoresDataSource.
 */
public final class RepositoryProvider implements Factory<QueryCustomerSupportRetailStoresInteractor> {
  private final Provider<Logger> clientProvider;

  private final Provider<CustomerSupportRetailStoresRepository> settingsProvider;

  private final CustomerSupportRetailStoresModule module;

  public RepositoryProvider(CustomerSupportRetailStoresModule module,
      Provider<Logger> clientProvider,
      Provider<CustomerSupportRetailStoresRepository> settingsProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public QueryCustomerSupportRetailStoresInteractor get() {
    // Both providers are resolved again on each call. Whether the same logger or repository
    // instance comes back depends on those providers, not on this class.
    return provide(module, clientProvider.get(), settingsProvider.get());
  }

  public static RepositoryProvider create(CustomerSupportRetailStoresModule module,
      Provider<Logger> clientProvider,
      Provider<CustomerSupportRetailStoresRepository> settingsProvider) {
    return new RepositoryProvider(module, clientProvider, settingsProvider);
  }

  public static QueryCustomerSupportRetailStoresInteractor provide(
      CustomerSupportRetailStoresModule module, Logger clientProvider,
      CustomerSupportRetailStoresRepository settingsProvider) {
    // Same checkNotNull step as the other module-backed factories in this package.
    return Preconditions.checkNotNull(module.provideRetailStoresDataSource(clientProvider, settingsProvider));
  }
}
