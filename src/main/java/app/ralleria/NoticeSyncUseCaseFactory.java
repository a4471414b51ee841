/*
 * Supplies a QueryRetailStoresInteractor by calling provideRetailStoresFilterInteractor on the
 * held CustomerSupportRetailStoresModule. The call gets a Logger, an IsTextFoundInSearchInteractor
 * and a CustomerSupportRetailStoresRepository taken from providers. The module object is fixed at
 * construction and shared by every get(), while the three other inputs are looked up again on each
 * call. A null result from the module method makes checkNotNullFromProvides throw a
 * NullPointerException.
 */
package app.ralleria;

import app.logging.Logger;
import core.IsTextFoundInSearchInteractor;
import customersupport.retailstores.CustomerSupportRetailStoresRepository;
import interactor.QueryRetailStoresInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NoticeSyncUseCaseFactory implements Factory<QueryRetailStoresInteractor> {
  // Module whose instance method builds the interactor; it is held directly, so it is never
  // re-resolved.
  private final CustomerSupportRetailStoresModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<IsTextFoundInSearchInteractor> getIsTextFoundInSearchInteractorProvider;

  // Supplies the repository passed last to the module method.
  private final Provider<CustomerSupportRetailStoresRepository> customerSupportRetailStoresRepositoryProvider;

  public NoticeSyncUseCaseFactory(CustomerSupportRetailStoresModule module,
      Provider<Logger> loggerProvider,
      Provider<IsTextFoundInSearchInteractor> getIsTextFoundInSearchInteractorProvider,
      Provider<CustomerSupportRetailStoresRepository> customerSupportRetailStoresRepositoryProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.getIsTextFoundInSearchInteractorProvider = getIsTextFoundInSearchInteractorProvider;
    this.customerSupportRetailStoresRepositoryProvider = customerSupportRetailStoresRepositoryProvider;
  }

  @Override
  public QueryRetailStoresInteractor get() {
    // Providers are read in the order logger, search interactor, repository, which is also the
    // module method's parameter order.
    return provideSyncUseCase(module, loggerProvider.get(), getIsTextFoundInSearchInteractorProvider.get(), customerSupportRetailStoresRepositoryProvider.get());
  }

  public static NoticeSyncUseCaseFactory create(CustomerSupportRetailStoresModule module,
      Provider<Logger> loggerProvider,
      Provider<IsTextFoundInSearchInteractor> getIsTextFoundInSearchInteractorProvider,
      Provider<CustomerSupportRetailStoresRepository> customerSupportRetailStoresRepositoryProvider) {
    // Only stores the module and providers; nothing is resolved here.
    return new NoticeSyncUseCaseFactory(module, loggerProvider, getIsTextFoundInSearchInteractorProvider, customerSupportRetailStoresRepositoryProvider);
  }

  public static QueryRetailStoresInteractor provideSyncUseCase(
      CustomerSupportRetailStoresModule instance, Logger logger,
      IsTextFoundInSearchInteractor getIsTextFoundInSearchInteractor, CustomerSupportRetailStoresRepository customerSupportRetailStoresRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetailStoresFilterInteractor(logger, getIsTextFoundInSearchInteractor, customerSupportRetailStoresRepository));
  }
}
