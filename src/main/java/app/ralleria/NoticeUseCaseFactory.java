/*
 * Supplies a DistanceMatrixProvider by calling provideRetailStoresInteractor on the held
 * CustomerSupportRetailStoresModule with a Logger and a CustomerSupportRetailStoresRepository from
 * their providers. The result is null-checked, so a null from the module throws a
 * NullPointerException. The module is fixed at construction and shared across get() calls, while
 * the Logger and repository are fetched again each time.
 */
package app.ralleria;

import app.logging.Logger;
import customersupport.retailstores.CustomerSupportRetailStoresRepository;
import distancematrix.DistanceMatrixProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NoticeUseCaseFactory implements Factory<DistanceMatrixProvider> {
  // Module instance whose method does the building; it is held directly rather than through a
  // provider.
  private final CustomerSupportRetailStoresModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<CustomerSupportRetailStoresRepository> customerSupportRetailStoresRepositoryProvider;

  public NoticeUseCaseFactory(CustomerSupportRetailStoresModule module,
      Provider<Logger> loggerProvider,
      Provider<CustomerSupportRetailStoresRepository> customerSupportRetailStoresRepositoryProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.customerSupportRetailStoresRepositoryProvider = customerSupportRetailStoresRepositoryProvider;
  }

  @Override
  public DistanceMatrixProvider get() {
    // The Logger is read before the repository, matching the module method's parameter order.
    return provideUseCase(module, loggerProvider.get(), customerSupportRetailStoresRepositoryProvider.get());
  }

  public static NoticeUseCaseFactory create(CustomerSupportRetailStoresModule module,
      Provider<Logger> loggerProvider,
      Provider<CustomerSupportRetailStoresRepository> customerSupportRetailStoresRepositoryProvider) {
    // Only stores the module and providers.
    return new NoticeUseCaseFactory(module, loggerProvider, customerSupportRetailStoresRepositoryProvider);
  }

  public static DistanceMatrixProvider provideUseCase(CustomerSupportRetailStoresModule instance,
      Logger logger, CustomerSupportRetailStoresRepository customerSupportRetailStoresRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetailStoresInteractor(logger, customerSupportRetailStoresRepository));
  }
}
