/*
 * Builds a CustomerSupportRetailStoresListViewModel for injection from seven providers: a Logger,
 * a Storage, a QueryRetailStoresInteractor, a DistanceMatrixProvider, a
 * GoogleMapsCredentialsProvider, an IsTextFoundInSearchInteractor and a TranslationsProvider.
 * get() draws one value from each and passes them in that order to provideInstance, which calls
 * the view model constructor directly. So each get() makes a new view model and applies no null
 * check. Factories in this package produce three of these types: NoticeSyncUseCaseFactory the
 * query interactor, NoticeUseCaseFactory the DistanceMatrixProvider and NoticeFetchUseCaseFactory
 * the credentials provider.
 */
package app.ralleria;

import app.logging.Logger;
import app.storage.Storage;
import core.IsTextFoundInSearchInteractor;
import customersupport.injection.GoogleMapsCredentialsProvider;
import translations.TranslationsProvider;
import distancematrix.DistanceMatrixProvider;
import interactor.QueryRetailStoresInteractor;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NoticeScreenStateFactory implements Factory<CustomerSupportRetailStoresListViewModel> {
  // Logger for the view model, read again on each get().
  private final Provider<Logger> loggerProvider;

  // Supplies a Storage, which becomes the view model's second constructor argument.
  private final Provider<Storage> propertyValidationExceptionHandlerProvider;

  private final Provider<QueryRetailStoresInteractor> queryCustomerSupportRetailStoresInteractorProvider;

  private final Provider<DistanceMatrixProvider> distanceMatrixProviderProvider;

  // Supplies the GoogleMapsCredentialsProvider, passed fifth.
  private final Provider<GoogleMapsCredentialsProvider> googleMapsCredentialsProviderProvider;

  private final Provider<IsTextFoundInSearchInteractor> getIsTextFoundInSearchInteractorProvider;

  // Supplies the TranslationsProvider, passed last to the view model.
  private final Provider<TranslationsProvider> translationsProviderProvider;

  public NoticeScreenStateFactory(Provider<Logger> loggerProvider,
      Provider<Storage> propertyValidationExceptionHandlerProvider,
      Provider<QueryRetailStoresInteractor> queryCustomerSupportRetailStoresInteractorProvider,
      Provider<DistanceMatrixProvider> distanceMatrixProviderProvider,
      Provider<GoogleMapsCredentialsProvider> googleMapsCredentialsProviderProvider,
      Provider<IsTextFoundInSearchInteractor> getIsTextFoundInSearchInteractorProvider,
      Provider<TranslationsProvider> translationsProviderProvider) {
    this.loggerProvider = loggerProvider;
    this.propertyValidationExceptionHandlerProvider = propertyValidationExceptionHandlerProvider;
    this.queryCustomerSupportRetailStoresInteractorProvider = queryCustomerSupportRetailStoresInteractorProvider;
    this.distanceMatrixProviderProvider = distanceMatrixProviderProvider;
    this.googleMapsCredentialsProviderProvider = googleMapsCredentialsProviderProvider;
    this.getIsTextFoundInSearchInteractorProvider = getIsTextFoundInSearchInteractorProvider;
    this.translationsProviderProvider = translationsProviderProvider;
  }

  @Override
  public CustomerSupportRetailStoresListViewModel get() {
    // Each of the seven providers is read once per call, in field order, and the values reach
    // provideInstance by position.
    return provideInstance(loggerProvider.get(), propertyValidationExceptionHandlerProvider.get(), queryCustomerSupportRetailStoresInteractorProvider.get(), distanceMatrixProviderProvider.get(), googleMapsCredentialsProviderProvider.get(), getIsTextFoundInSearchInteractorProvider.get(), translationsProviderProvider.get());
  }

  public static NoticeScreenStateFactory create(Provider<Logger> loggerProvider,
      Provider<Storage> propertyValidationExceptionHandlerProvider,
      Provider<QueryRetailStoresInteractor> queryCustomerSupportRetailStoresInteractorProvider,
      Provider<DistanceMatrixProvider> distanceMatrixProviderProvider,
      Provider<GoogleMapsCredentialsProvider> googleMapsCredentialsProviderProvider,
      Provider<IsTextFoundInSearchInteractor> getIsTextFoundInSearchInteractorProvider,
      Provider<TranslationsProvider> translationsProviderProvider) {
    // Only stores the seven providers; nothing is resolved until get().
    return new NoticeScreenStateFactory(loggerProvider, propertyValidationExceptionHandlerProvider, queryCustomerSupportRetailStoresInteractorProvider, distanceMatrixProviderProvider, googleMapsCredentialsProviderProvider, getIsTextFoundInSearchInteractorProvider, translationsProviderProvider);
  }

  public static CustomerSupportRetailStoresListViewModel provideInstance(Logger logger,
      Storage propertyValidationExceptionHandler, QueryRetailStoresInteractor queryCustomerSupportRetailStoresInteractor,
      DistanceMatrixProvider distanceMatrixProvider, GoogleMapsCredentialsProvider googleMapsCredentialsProvider,
      IsTextFoundInSearchInteractor getIsTextFoundInSearchInteractor, TranslationsProvider translationsProvider) {
    // Arguments keep the field order. Changing the view model constructor means updating this
    // call, get(), the constructor and create() together.
    return new CustomerSupportRetailStoresListViewModel(logger, propertyValidationExceptionHandler, queryCustomerSupportRetailStoresInteractor, distanceMatrixProvider, googleMapsCredentialsProvider, getIsTextFoundInSearchInteractor, translationsProvider);
  }
}
