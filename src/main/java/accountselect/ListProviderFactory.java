package accountselect;

import interactor.Interactor3;

import bl.a_2;

import cl.p_2;

import java.util.ArrayList;

import app.logging.Logger;

import app.storage.Storage;

import translations.TranslationsProvider;

import zi.d_2;

/**
 * Builds an AccountSelectViewModel. Each get() call constructs a new view model rather than
 * reusing one.
 */
public final class ListProviderFactory implements d_2<AccountSelectViewModel> {
  private final a_2<Logger> loggerProvider;

  private final a_2<Storage> storageProvider;

  /**
   * This type must match the view model constructor's parameter exactly. The list elements each
   * hold two strings.
   */
  private final a_2<Interactor3<ServiceProvider, ArrayList<p_2<String, String>>>>
      interactor3Provider;

  private final a_2<TranslationsProvider> translationsProviderProvider;

  public ListProviderFactory(
      a_2<Logger> loggerProvider,
      a_2<Storage> storageProvider,
      a_2<Interactor3<ServiceProvider, ArrayList<p_2<String, String>>>> interactor3Provider,
      a_2<TranslationsProvider> translationsProviderProvider) {
    this.loggerProvider = loggerProvider;
    this.storageProvider = storageProvider;
    this.interactor3Provider = interactor3Provider;
    this.translationsProviderProvider = translationsProviderProvider;
  }

  /**
   * Only stores the sources. Nothing is resolved until get().
   */
  public static ListProviderFactory create(
      a_2<Logger> loggerProvider,
      a_2<Storage> storageProvider,
      a_2<Interactor3<ServiceProvider, ArrayList<p_2<String, String>>>> interactor3Provider,
      a_2<TranslationsProvider> translationsProviderProvider) {
    return new ListProviderFactory(
        loggerProvider, storageProvider, interactor3Provider, translationsProviderProvider);
  }

  public static AccountSelectViewModel newInstance(
      Logger logger,
      Storage storage,
      Interactor3<ServiceProvider, ArrayList<p_2<String, String>>> interactor3,
      TranslationsProvider translationsProvider) {
    return new AccountSelectViewModel(logger, storage, interactor3, translationsProvider);
  }

  /**
   * Resolves logger, storage, interactor and translations in that order on every call.
   */
  @Override
  public AccountSelectViewModel get() {
    return newInstance(
        loggerProvider.get(),
        storageProvider.get(),
        interactor3Provider.get(),
        translationsProviderProvider.get());
  }
}
