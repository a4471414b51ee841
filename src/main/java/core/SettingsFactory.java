package core;

import app.logging.Logger;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds a new IsTextFoundInSearchInteractor on each get() from a Logger and a TextTransliterator,
 * both resolved at call time.
 */
public final class SettingsFactory implements Factory<IsTextFoundInSearchInteractor> {
  private final Provider<Logger> repository;

  private final Provider<TextTransliterator> dataProvider;

  public SettingsFactory(Provider<Logger> repository, Provider<TextTransliterator> dataProvider) {
    this.repository = repository;
    this.dataProvider = dataProvider;
  }

  public static SettingsFactory create(Provider<Logger> repository,
      Provider<TextTransliterator> dataProvider) {
    return new SettingsFactory(repository, dataProvider);
  }

  public static IsTextFoundInSearchInteractor createInstance(Logger repository,
      TextTransliterator dataProvider) {
    return new IsTextFoundInSearchInteractor(repository, dataProvider);
  }

  @Override
  public IsTextFoundInSearchInteractor get() {
    return createInstance(repository.get(), dataProvider.get());
  }
}
