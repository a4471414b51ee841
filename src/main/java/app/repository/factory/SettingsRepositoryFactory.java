package app.repository.factory;

import app.logging.Logger;

import app.user.AppUserRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Despite the class name, this builds a GetShouldReviewPromptedInteractor directly, without a
 * module, and creates a new one on each get().
 */
public final class SettingsRepositoryFactory implements Factory<GetShouldReviewPromptedInteractor> {
  private final Provider<Logger> apiConfig;

  /**
   * Supplies the AppUserRepository handed to the interactor.
   */
  private final Provider<AppUserRepository> settingsStore;

  public SettingsRepositoryFactory(Provider<Logger> apiConfig,
      Provider<AppUserRepository> settingsStore) {
    this.apiConfig = apiConfig;
    this.settingsStore = settingsStore;
  }

  @Override
  public GetShouldReviewPromptedInteractor get() {
    return provideSettingsRepository(apiConfig.get(), settingsStore.get());
  }

  public static SettingsRepositoryFactory create(Provider<Logger> apiConfig,
      Provider<AppUserRepository> settingsStore) {
    return new SettingsRepositoryFactory(apiConfig, settingsStore);
  }

  public static GetShouldReviewPromptedInteractor provideSettingsRepository(Logger apiConfig,
      AppUserRepository settingsStore) {
    return new GetShouldReviewPromptedInteractor(apiConfig, settingsStore);
  }
}
