/*
 * Constructs a CustomerSupportRetailStoresDetailsViewModel from six dependencies: a logger, a
 * QueryCustomerSupportRetailStoresInteractor, a Storage, a DistanceMatrixProvider, a
 * GoogleMapsCredentialsProvider and a TranslationsProvider. get() resolves each held provider once
 * per call, in field order, and forwards the values through the static provide method to the
 * constructor. Within this package, RepositoryProvider, ServiceProvider and ApiProvider produce
 * values of the second, fourth and fifth of these types from the module.
 */
package app.customersupport.retailstores;

import app.logging.Logger;

import app.storage.Storage;

import javax.inject.Provider;

import customersupport.injection.GoogleMapsCredentialsProvider;

import translations.TranslationsProvider;

import distancematrix.DistanceMatrixProvider;

import dagger.internal.Factory;

public final class ModelProvider implements Factory<CustomerSupportRetailStoresDetailsViewModel> {
  private final Provider<Logger> loggerProvider;

  private final Provider<QueryCustomerSupportRetailStoresInteractor> queryCustomerSupportRetailStoreInteractorProvider;

  /**
   * Holds a Provider<Storage>; the Storage it resolves is the third argument passed to the view
   * model constructor.
   */
  private final Provider<Storage> propertyValidationExceptionHandlerProvider;

  private final Provider<DistanceMatrixProvider> distanceMatrixProviderProvider;

  private final Provider<GoogleMapsCredentialsProvider> googleMapsCredentialsProviderProvider;

  private final Provider<TranslationsProvider> translationsProviderProvider;

  public ModelProvider(Provider<Logger> loggerProvider,
      Provider<QueryCustomerSupportRetailStoresInteractor> queryCustomerSupportRetailStoreInteractorProvider,
      Provider<Storage> propertyValidationExceptionHandlerProvider, Provider<DistanceMatrixProvider> distanceMatrixProviderProvider,
      Provider<GoogleMapsCredentialsProvider> googleMapsCredentialsProviderProvider,
      Provider<TranslationsProvider> translationsProviderProvider) {
    this.loggerProvider = loggerProvider;
    this.queryCustomerSupportRetailStoreInteractorProvider = queryCustomerSupportRetailStoreInteractorProvider;
    this.propertyValidationExceptionHandlerProvider = propertyValidationExceptionHandlerProvider;
    this.distanceMatrixProviderProvider = distanceMatrixProviderProvider;
    this.googleMapsCredentialsProviderProvider = googleMapsCredentialsProviderProvider;
    this.translationsProviderProvider = translationsProviderProvider;
  }

  /**
   * All six providers are resolved on every call. Module-backed dependencies are therefore
   * recreated or reused according to their own providers, and this factory keeps no view model.
   */
  @Override
  public CustomerSupportRetailStoresDetailsViewModel get() {
    return provide(loggerProvider.get(), queryCustomerSupportRetailStoreInteractorProvider.get(), propertyValidationExceptionHandlerProvider.get(), distanceMatrixProviderProvider.get(), googleMapsCredentialsProviderProvider.get(), translationsProviderProvider.get());
  }

  /**
   * Takes the providers in the same order as the constructor, so a call site can switch between
   * the two without reordering arguments.
   */
  public static ModelProvider create(Provider<Logger> loggerProvider,
      Provider<QueryCustomerSupportRetailStoresInteractor> queryCustomerSupportRetailStoreInteractorProvider,
      Provider<Storage> propertyValidationExceptionHandlerProvider, Provider<DistanceMatrixProvider> distanceMatrixProviderProvider,
      Provider<GoogleMapsCredentialsProvider> googleMapsCredentialsProviderProvider,
      Provider<TranslationsProvider> translationsProviderProvider) {
    return new ModelProvider(loggerProvider, queryCustomerSupportRetailStoreInteractorProvider, propertyValidationExceptionHandlerProvider, distanceMatrixProviderProvider, googleMapsCredentialsProviderProvider, translationsProviderProvider);
  }

  /**
   * Takes already-resolved values in the constructor's exact order. Unlike the module-backed
   * factories in this package, it applies no null checks to its arguments.
   */
  public static CustomerSupportRetailStoresDetailsViewModel provide(Logger logger,
      QueryCustomerSupportRetailStoresInteractor queryCustomerSupportRetailStoreInteractor, Storage propertyValidationExceptionHandler,
      DistanceMatrixProvider distanceMatrixProvider, GoogleMapsCredentialsProvider googleMapsCredentialsProvider,
      TranslationsProvider translationsProvider) {
    return new CustomerSupportRetailStoresDetailsViewModel(logger, queryCustomerSupportRetailStoreInteractor, propertyValidationExceptionHandler, distanceMatrixProvider, googleMapsCredentialsProvider, translationsProvider);
  }
}
