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
  private final CustomerSupportRetailStoresModule module;

  // Names do not match types: repositoryProvider supplies a Logger, clockProvider an
  // IsTextFoundInSearchInteractor, and settingsProvider the retail stores repository.
  private final Provider<Logger> repositoryProvider;

  private final Provider<IsTextFoundInSearchInteractor> clockProvider;

  private final Provider<CustomerSupportRetailStoresRepository> settingsProvider;

  public NoticeSyncUseCaseFactory(CustomerSupportRetailStoresModule module,
      Provider<Logger> repositoryProvider,
      Provider<IsTextFoundInSearchInteractor> clockProvider,
      Provider<CustomerSupportRetailStoresRepository> settingsProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.clockProvider = clockProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public QueryRetailStoresInteractor get() {
    // All three providers are resolved on every get(), in constructor order.
    return provideSyncUseCase(module, repositoryProvider.get(), clockProvider.get(), settingsProvider.get());
  }

  public static NoticeSyncUseCaseFactory create(CustomerSupportRetailStoresModule module,
      Provider<Logger> repositoryProvider,
      Provider<IsTextFoundInSearchInteractor> clockProvider,
      Provider<CustomerSupportRetailStoresRepository> settingsProvider) {
    return new NoticeSyncUseCaseFactory(module, repositoryProvider, clockProvider, settingsProvider);
  }

  public static QueryRetailStoresInteractor provideSyncUseCase(
      CustomerSupportRetailStoresModule instance, Logger repository,
      IsTextFoundInSearchInteractor clock, CustomerSupportRetailStoresRepository settings) {
    // Yields a QueryRetailStoresInteractor via provideRetailStoresFilterInteractor and needs the
    // module instance passed at construction. Arguments go Logger, IsTextFoundInSearchInteractor,
    // repository. A null result throws.
    return Preconditions.checkNotNullFromProvides(instance.provideRetailStoresFilterInteractor(repository, clock, settings));
  }
}
