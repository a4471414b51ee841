/*
 * Builds a ChangePinViewModel directly with its constructor from five dependencies: a logger,
 * storage, a PIN-check interactor, a PIN-set interactor and translations. get() resolves all five
 * providers and passes them in constructor order to the static provide method. Unlike the service
 * factories, that method applies no null check, since a constructor cannot return null.
 */
package app.di.changepin;

import app.logging.Logger;
import app.pin.GetIsPinCorrectInteractor;
import app.pin.SetPinSetInteractor;
import app.storage.Storage;

import javax.inject.Provider;

import translations.TranslationsProvider;

import dagger.internal.Factory;

public final class ChangePinStateFactory implements Factory<ChangePinViewModel> {
  private final Provider<Logger> logger;

  private final Provider<Storage> storage;

  private final Provider<GetIsPinCorrectInteractor> getIsPinCorrectInteractor;

  private final Provider<SetPinSetInteractor> setPinSetInteractor;

  private final Provider<TranslationsProvider> translationsProvider;

  /**
   * Only stores the providers; none is resolved until get().
   */
  public ChangePinStateFactory(Provider<Logger> logger, Provider<Storage> storage,
      Provider<GetIsPinCorrectInteractor> getIsPinCorrectInteractor,
      Provider<SetPinSetInteractor> setPinSetInteractor,
      Provider<TranslationsProvider> translationsProvider) {
    this.logger = logger;
    this.storage = storage;
    this.getIsPinCorrectInteractor = getIsPinCorrectInteractor;
    this.setPinSetInteractor = setPinSetInteractor;
    this.translationsProvider = translationsProvider;
  }

  public static ChangePinStateFactory create(Provider<Logger> logger, Provider<Storage> storage,
      Provider<GetIsPinCorrectInteractor> getIsPinCorrectInteractor,
      Provider<SetPinSetInteractor> setPinSetInteractor,
      Provider<TranslationsProvider> translationsProvider) {
    return new ChangePinStateFactory(logger, storage, getIsPinCorrectInteractor, setPinSetInteractor, translationsProvider);
  }

  public static ChangePinViewModel provideChangePinState(Logger logger, Storage storage,
      GetIsPinCorrectInteractor getIsPinCorrectInteractor, SetPinSetInteractor setPinSetInteractor,
      TranslationsProvider translationsProvider) {
    // Argument order must match ChangePinViewModel's constructor, and each call creates a new
    // instance.
    return new ChangePinViewModel(logger, storage, getIsPinCorrectInteractor, setPinSetInteractor, translationsProvider);
  }

  @Override
  public ChangePinViewModel get() {
    // Java evaluates the arguments left to right, so the logger is obtained first, and an
    // exception from any provider stops construction before the view model exists.
    return provideChangePinState(logger.get(), storage.get(), getIsPinCorrectInteractor.get(), setPinSetInteractor.get(), translationsProvider.get());
  }
}
