/*
 * Supplies a GoogleMapsCredentialsProvider for injection by calling
 * provideRetailStoresDataInteractor on the CustomerSupportRetailStoresModule it was built with. It
 * passes a Logger and a GoogleMapsCredentialsRepository from their providers. The module is held
 * directly rather than through a provider, so every get() uses the same module object, while the
 * Logger and repository are fetched again on each call.
 */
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
  // Module instance fixed at construction; its instance method does the building.
  private final CustomerSupportRetailStoresModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<GoogleMapsCredentialsRepository> repositoryProvider;

  public NoticeFetchUseCaseFactory(CustomerSupportRetailStoresModule module,
      Provider<Logger> loggerProvider,
      Provider<GoogleMapsCredentialsRepository> repositoryProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GoogleMapsCredentialsProvider get() {
    return provideFetchUseCase(module, loggerProvider.get(), repositoryProvider.get());
  }

  public static NoticeFetchUseCaseFactory create(CustomerSupportRetailStoresModule module,
      Provider<Logger> loggerProvider,
      Provider<GoogleMapsCredentialsRepository> repositoryProvider) {
    return new NoticeFetchUseCaseFactory(module, loggerProvider, repositoryProvider);
  }

  public static GoogleMapsCredentialsProvider provideFetchUseCase(
      CustomerSupportRetailStoresModule instance, Logger logger,
      GoogleMapsCredentialsRepository repository) {
    // A null from the module method becomes a NullPointerException here instead of reaching
    // callers.
    return Preconditions.checkNotNullFromProvides(instance.provideRetailStoresDataInteractor(logger, repository));
  }
}
