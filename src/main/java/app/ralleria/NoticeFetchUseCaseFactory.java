package app.ralleria;

import app.credentials.GoogleMapsCredentialsRepository;
import app.logging.Logger;
import customersupport.injection.GoogleMapsCredentialsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NoticeFetchUseCaseFactory implements Factory<GoogleMapsCredentialsProvider> {
  private final CustomerSupportRetailStoresModule module;

  // repositoryProvider supplies a Logger and preferencesProvider the Google Maps credentials
  // repository, whatever the names suggest.
  private final Provider<Logger> repositoryProvider;

  private final Provider<GoogleMapsCredentialsRepository> preferencesProvider;

  public NoticeFetchUseCaseFactory(CustomerSupportRetailStoresModule module,
      Provider<Logger> repositoryProvider,
      Provider<GoogleMapsCredentialsRepository> preferencesProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public GoogleMapsCredentialsProvider get() {
    // Both providers are resolved on each get(); nothing is cached here.
    return provideFetchUseCase(module, repositoryProvider.get(), preferencesProvider.get());
  }

  public static NoticeFetchUseCaseFactory create(CustomerSupportRetailStoresModule module,
      Provider<Logger> repositoryProvider,
      Provider<GoogleMapsCredentialsRepository> preferencesProvider) {
    return new NoticeFetchUseCaseFactory(module, repositoryProvider, preferencesProvider);
  }

  public static GoogleMapsCredentialsProvider provideFetchUseCase(
      CustomerSupportRetailStoresModule instance, Logger repository,
      GoogleMapsCredentialsRepository preferences) {
    // Yields a GoogleMapsCredentialsProvider via provideRetailStoresDataInteractor. Order is
    // Logger, then credentials repository. A null result throws.
    return Preconditions.checkNotNullFromProvides(instance.provideRetailStoresDataInteractor(repository, preferences));
  }
}
