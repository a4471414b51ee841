/*
 * Supplies AccountSelectViewModel objects to Dagger from four providers: a logger, storage, an
 * interactor turning QueryAccountsInteractorData into a list of string pairs, and translations.
 * get reads one value from each provider, in constructor order, and hands them to newInstance,
 * which calls the view model constructor. The factory keeps no state besides the four final
 * provider references.
 */
package accountselect;

import interactor.SingleInteractor;

import javax.inject.Provider;

import kotlin.Pair;

import java.util.ArrayList;

import app.logging.Logger;

import app.storage.Storage;

import translations.TranslationsProvider;

import dagger.internal.Factory;

public final class ListProviderFactory implements Factory<AccountSelectViewModel> {
  private final Provider<Logger> loggerProvider;

  private final Provider<Storage> storageProvider;

  /**
   * Its result type is an ArrayList of string Pairs, and the view model constructor takes this
   * exact generic type, so the two must change together.
   */
  private final Provider<SingleInteractor<QueryAccountsInteractorData, ArrayList<Pair<String, String>>>>
      interactor3Provider;

  private final Provider<TranslationsProvider> translationsProviderProvider;

  public ListProviderFactory(
      Provider<Logger> loggerProvider,
      Provider<Storage> storageProvider,
      Provider<SingleInteractor<QueryAccountsInteractorData, ArrayList<Pair<String, String>>>> interactor3Provider,
      Provider<TranslationsProvider> translationsProviderProvider) {
    this.loggerProvider = loggerProvider;
    this.storageProvider = storageProvider;
    this.interactor3Provider = interactor3Provider;
    this.translationsProviderProvider = translationsProviderProvider;
  }

  public static ListProviderFactory create(
      Provider<Logger> loggerProvider,
      Provider<Storage> storageProvider,
      Provider<SingleInteractor<QueryAccountsInteractorData, ArrayList<Pair<String, String>>>> interactor3Provider,
      Provider<TranslationsProvider> translationsProviderProvider) {
    return new ListProviderFactory(
        loggerProvider, storageProvider, interactor3Provider, translationsProviderProvider);
  }

  public static AccountSelectViewModel newInstance(
      Logger logger,
      Storage storage,
      SingleInteractor<QueryAccountsInteractorData, ArrayList<Pair<String, String>>> interactor3,
      TranslationsProvider translationsProvider) {
    return new AccountSelectViewModel(logger, storage, interactor3, translationsProvider);
  }

  @Override
  public AccountSelectViewModel get() {
    // Each call reads every provider anew and builds a fresh view model, and no instance is cached
    // here.
    return newInstance(
        loggerProvider.get(),
        storageProvider.get(),
        interactor3Provider.get(),
        translationsProviderProvider.get());
  }
}
