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
  // Field names do not describe their types: buttonsProvider gives Storage, fetchProvider the
  // QueryRetailStoresInteractor, dismissProvider the DistanceMatrixProvider, listProvider the
  // GoogleMapsCredentialsProvider, clockProvider the IsTextFoundInSearchInteractor, and
  // preferencesProvider the TranslationsProvider.
  private final Provider<Logger> repositoryProvider;

  private final Provider<Storage> buttonsProvider;

  private final Provider<QueryRetailStoresInteractor> fetchProvider;

  private final Provider<DistanceMatrixProvider> dismissProvider;

  private final Provider<GoogleMapsCredentialsProvider> listProvider;

  private final Provider<IsTextFoundInSearchInteractor> clockProvider;

  private final Provider<TranslationsProvider> preferencesProvider;

  public NoticeScreenStateFactory(Provider<Logger> repositoryProvider,
      Provider<Storage> buttonsProvider,
      Provider<QueryRetailStoresInteractor> fetchProvider,
      Provider<DistanceMatrixProvider> dismissProvider,
      Provider<GoogleMapsCredentialsProvider> listProvider,
      Provider<IsTextFoundInSearchInteractor> clockProvider,
      Provider<TranslationsProvider> preferencesProvider) {
    this.repositoryProvider = repositoryProvider;
    this.buttonsProvider = buttonsProvider;
    this.fetchProvider = fetchProvider;
    this.dismissProvider = dismissProvider;
    this.listProvider = listProvider;
    this.clockProvider = clockProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public CustomerSupportRetailStoresListViewModel get() {
    // All seven providers are resolved on every get(), and each call builds a new view model.
    return provideInstance(repositoryProvider.get(), buttonsProvider.get(), fetchProvider.get(), dismissProvider.get(), listProvider.get(), clockProvider.get(), preferencesProvider.get());
  }

  public static NoticeScreenStateFactory create(Provider<Logger> repositoryProvider,
      Provider<Storage> buttonsProvider,
      Provider<QueryRetailStoresInteractor> fetchProvider,
      Provider<DistanceMatrixProvider> dismissProvider,
      Provider<GoogleMapsCredentialsProvider> listProvider,
      Provider<IsTextFoundInSearchInteractor> clockProvider,
      Provider<TranslationsProvider> preferencesProvider) {
    return new NoticeScreenStateFactory(repositoryProvider, buttonsProvider, fetchProvider, dismissProvider, listProvider, clockProvider, preferencesProvider);
  }

  // Plain constructor call. Unlike the module-backed factories, there is no null check on the
  // result. Argument order must follow the view model constructor exactly as the parameters are
  // listed here.
  public static CustomerSupportRetailStoresListViewModel provideInstance(Logger repository,
      Storage buttonRepository, QueryRetailStoresInteractor fetch,
      DistanceMatrixProvider dismiss, GoogleMapsCredentialsProvider list,
      IsTextFoundInSearchInteractor clock, TranslationsProvider preferences) {
    return new CustomerSupportRetailStoresListViewModel(repository, buttonRepository, fetch, dismiss, list, clock, preferences);
  }
}
