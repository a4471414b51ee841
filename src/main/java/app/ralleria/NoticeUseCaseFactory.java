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
  private final CustomerSupportRetailStoresModule module;

  // Names do not match types: repositoryProvider supplies the Logger and settingsProvider the
  // retail stores repository.
  private final Provider<Logger> repositoryProvider;

  private final Provider<CustomerSupportRetailStoresRepository> settingsProvider;

  public NoticeUseCaseFactory(CustomerSupportRetailStoresModule module,
      Provider<Logger> repositoryProvider,
      Provider<CustomerSupportRetailStoresRepository> settingsProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public DistanceMatrixProvider get() {
    // Both providers are resolved on every get(), so nothing is reused here.
    return provideUseCase(module, repositoryProvider.get(), settingsProvider.get());
  }

  public static NoticeUseCaseFactory create(CustomerSupportRetailStoresModule module,
      Provider<Logger> repositoryProvider,
      Provider<CustomerSupportRetailStoresRepository> settingsProvider) {
    return new NoticeUseCaseFactory(module, repositoryProvider, settingsProvider);
  }

  // Produces a DistanceMatrixProvider through provideRetailStoresInteractor on the module
  // instance. Arguments go Logger, then repository. A null result throws.
  public static DistanceMatrixProvider provideUseCase(CustomerSupportRetailStoresModule instance,
      Logger repository, CustomerSupportRetailStoresRepository settingsRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetailStoresInteractor(repository, settingsRepository));
  }
}
