/*
 * Builds PassphraseViewModel objects from six providers. Construction only stores them, and each
 * get() calls every provider once, in field order. The results go through createInstance to the
 * view model constructor, so a new view model comes back every time. Several field names do not
 * match the types they supply, so the generic type, not the name, tells what each slot holds.
 */
package passphrase;

import config.Filter;
import app.interactors.GetSelectedBillingAccountInteractor;
import app.logging.Logger;
import app.storage.Storage;
import javax.inject.Provider;
import interactor.CompletableInteractor;
import interactor.ObservableInteractor;
import translations.TranslationsProvider;
import dagger.internal.Factory;

public final class FilteredListPresenterFactory implements Factory<PassphraseViewModel> {
  private final Provider<Logger> repository;

  private final Provider<GetSelectedBillingAccountInteractor> clientProvider;

  /**
   * Must be an ObservableInteractor from String to Passphrase. An ObservableInteractor with other type arguments
   * won't compile here.
   */
  private final Provider<ObservableInteractor<String, Passphrase>> mapProvider;

  /**
   * Supplies a Storage, which the view model receives as its fourth argument.
   */
  private final Provider<Storage> formatter;

  /**
   * Supplies a CompletableInteractor taking a Filter, which the view model gets as its fifth
   * argument.
   */
  private final Provider<CompletableInteractor<Filter>> filterProvider;

  /**
   * Supplies a TranslationsProvider, which is passed last.
   */
  private final Provider<TranslationsProvider> clock;

  public FilteredListPresenterFactory(Provider<Logger> repository,
      Provider<GetSelectedBillingAccountInteractor> clientProvider,
      Provider<ObservableInteractor<String, Passphrase>> mapProvider, Provider<Storage> formatter,
      Provider<CompletableInteractor<Filter>> filterProvider, Provider<TranslationsProvider> clock) {
    this.repository = repository;
    this.clientProvider = clientProvider;
    this.mapProvider = mapProvider;
    this.formatter = formatter;
    this.filterProvider = filterProvider;
    this.clock = clock;
  }

  public static FilteredListPresenterFactory create(Provider<Logger> repository,
      Provider<GetSelectedBillingAccountInteractor> clientProvider,
      Provider<ObservableInteractor<String, Passphrase>> mapProvider, Provider<Storage> formatter,
      Provider<CompletableInteractor<Filter>> filterProvider, Provider<TranslationsProvider> clock) {
    return new FilteredListPresenterFactory(repository, clientProvider, mapProvider, formatter, filterProvider, clock);
  }

  /**
   * Argument order here fixes the order in which the view model constructor receives them, and
   * get() must pass provider results in the same order.
   */
  public static PassphraseViewModel createInstance(Logger repository,
      GetSelectedBillingAccountInteractor clientProvider,
      ObservableInteractor<String, Passphrase> mapProvider, Storage formatter,
      CompletableInteractor<Filter> filterProvider, TranslationsProvider clock) {
    return new PassphraseViewModel(repository, clientProvider, mapProvider, formatter, filterProvider, clock);
  }

  @Override
  public PassphraseViewModel get() {
    return createInstance(repository.get(), clientProvider.get(), mapProvider.get(), formatter.get(), filterProvider.get(), clock.get());
  }
}
