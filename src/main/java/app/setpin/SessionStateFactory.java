package app.setpin;

import app.logging.Logger;
import app.pin.SetPinSetInteractor;
import javax.inject.Provider;
import translations.TranslationsProvider;
import dagger.internal.Factory;

/**
 * Builds a new SetPinViewModel on every get(). The Logger, TranslationsProvider and
 * SetPinSetInteractor are fetched from their providers when get() runs.
 */
public final class SessionStateFactory implements Factory<SetPinViewModel> {
  private final Provider<Logger> repository;

  private final Provider<TranslationsProvider> clock;

  private final Provider<SetPinSetInteractor> resolver;

  public SessionStateFactory(Provider<Logger> repository, Provider<TranslationsProvider> clock,
      Provider<SetPinSetInteractor> resolver) {
    this.repository = repository;
    this.clock = clock;
    this.resolver = resolver;
  }

  public static SessionStateFactory create(Provider<Logger> repository,
      Provider<TranslationsProvider> clock, Provider<SetPinSetInteractor> resolver) {
    return new SessionStateFactory(repository, clock, resolver);
  }

  /**
   * Arguments go to SetPinViewModel in exactly this order, and the parameter names here don't name
   * their types.
   */
  public static SetPinViewModel createInstance(Logger repository, TranslationsProvider clock,
      SetPinSetInteractor resolver) {
    return new SetPinViewModel(repository, clock, resolver);
  }

  @Override
  public SetPinViewModel get() {
    return createInstance(repository.get(), clock.get(), resolver.get());
  }
}
