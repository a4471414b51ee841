/*
 * Builds SetPinViewModel objects from providers of a logger, translations and a
 * SetPinSetInteractor. The providers are stored untouched until get() runs. get() takes one object
 * from each and passes them through createInstance to the view model constructor, so every get()
 * gives a new view model.
 */
package app.setpin;

import app.logging.Logger;
import app.pin.SetPinSetInteractor;
import javax.inject.Provider;
import translations.TranslationsProvider;
import dagger.internal.Factory;

public final class SessionStateFactory implements Factory<SetPinViewModel> {
  private final Provider<Logger> logger;

  private final Provider<TranslationsProvider> translationsProvider;

  private final Provider<SetPinSetInteractor> setPinInteractor;

  public SessionStateFactory(Provider<Logger> logger, Provider<TranslationsProvider> translationsProvider,
      Provider<SetPinSetInteractor> setPinInteractor) {
    this.logger = logger;
    this.translationsProvider = translationsProvider;
    this.setPinInteractor = setPinInteractor;
  }

  /**
   * Static alternative to the constructor, and each call makes a separate factory around the same
   * providers.
   */
  public static SessionStateFactory create(Provider<Logger> logger,
      Provider<TranslationsProvider> translationsProvider, Provider<SetPinSetInteractor> setPinInteractor) {
    return new SessionStateFactory(logger, translationsProvider, setPinInteractor);
  }

  /**
   * Arguments go to SetPinViewModel in exactly this order.
   */
  public static SetPinViewModel createInstance(Logger logger, TranslationsProvider translationsProvider,
      SetPinSetInteractor setPinInteractor) {
    return new SetPinViewModel(logger, translationsProvider, setPinInteractor);
  }

  @Override
  public SetPinViewModel get() {
    return createInstance(logger.get(), translationsProvider.get(), setPinInteractor.get());
  }
}
