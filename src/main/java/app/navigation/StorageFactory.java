package app.navigation;

import app.logging.Logger;
import app.translations.TranslationsRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new UpdateTranslationsInteractor on each get() from a Logger and a
 * TranslationsRepository.
 */
public final class StorageFactory implements Factory<UpdateTranslationsInteractor> {
  private final Provider<Logger> contextProvider;

  private final Provider<TranslationsRepository> preferencesProvider;

  /**
   * Only keeps the providers; the repository is requested later, inside get(), on every call.
   */
  public StorageFactory(Provider<Logger> contextProvider,
      Provider<TranslationsRepository> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static StorageFactory create(Provider<Logger> contextProvider,
      Provider<TranslationsRepository> preferencesProvider) {
    return new StorageFactory(contextProvider, preferencesProvider);
  }

  public static UpdateTranslationsInteractor createInstance(Logger context,
      TranslationsRepository preferences) {
    return new UpdateTranslationsInteractor(context, preferences);
  }

  @Override
  public UpdateTranslationsInteractor get() {
    return createInstance(contextProvider.get(), preferencesProvider.get());
  }
}
