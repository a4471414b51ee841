/*
 * Lets Dagger create UpdateTranslationsInteractor objects. get() pulls a Logger and a
 * TranslationsRepository from the two stored providers and passes them, in that order, through
 * createInstance into the interactor constructor, so every call yields a new interactor.
 */
package app.navigation;

import app.logging.Logger;
import app.translations.TranslationsRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StorageFactory implements Factory<UpdateTranslationsInteractor> {
  private final Provider<Logger> loggerProvider;

  private final Provider<TranslationsRepository> translationsRepositoryProvider;

  public StorageFactory(Provider<Logger> loggerProvider,
      Provider<TranslationsRepository> translationsRepositoryProvider) {
    this.loggerProvider = loggerProvider;
    this.translationsRepositoryProvider = translationsRepositoryProvider;
  }

  public static StorageFactory create(Provider<Logger> loggerProvider,
      Provider<TranslationsRepository> translationsRepositoryProvider) {
    return new StorageFactory(loggerProvider, translationsRepositoryProvider);
  }

  /**
   * Builds the interactor straight from the given objects; neither argument is checked for null.
   */
  public static UpdateTranslationsInteractor createInstance(Logger logger,
      TranslationsRepository translationsRepository) {
    return new UpdateTranslationsInteractor(logger, translationsRepository);
  }

  @Override
  public UpdateTranslationsInteractor get() {
    // A provider that throws stops the call before any interactor exists.
    return createInstance(loggerProvider.get(), translationsRepositoryProvider.get());
  }
}
