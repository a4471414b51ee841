/*
 * Builds IsTextFoundInSearchInteractor objects from a logger provider and a TextTransliterator
 * provider. Both providers are stored at construction and read only inside get(). get() takes one
 * object from each and passes them, logger first, through createInstance to the interactor
 * constructor.
 */
package core;

import app.logging.Logger;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class SettingsFactory implements Factory<IsTextFoundInSearchInteractor> {
  private final Provider<Logger> logger;

  private final Provider<TextTransliterator> specialToLatinSymbolsMapperProvider;

  public SettingsFactory(Provider<Logger> logger, Provider<TextTransliterator> specialToLatinSymbolsMapperProvider) {
    this.logger = logger;
    this.specialToLatinSymbolsMapperProvider = specialToLatinSymbolsMapperProvider;
  }

  public static SettingsFactory create(Provider<Logger> logger,
      Provider<TextTransliterator> specialToLatinSymbolsMapperProvider) {
    return new SettingsFactory(logger, specialToLatinSymbolsMapperProvider);
  }

  public static IsTextFoundInSearchInteractor createInstance(Logger logger,
      TextTransliterator specialToLatinSymbolsMapper) {
    return new IsTextFoundInSearchInteractor(logger, specialToLatinSymbolsMapper);
  }

  /**
   * Calls both providers on each invocation, so the interactor is new every time.
   */
  @Override
  public IsTextFoundInSearchInteractor get() {
    return createInstance(logger.get(), specialToLatinSymbolsMapperProvider.get());
  }
}
