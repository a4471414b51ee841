/*
 * Builds a SetUserLanguageInteractor for Dagger from a logger, the app-user repository and the
 * settings repository. The constructor and create only store the three providers. Each get() asks
 * every provider for a value and passes them through newInstance, so this factory caches nothing
 * and returns a new interactor per call.
 */
package app.factories;

import dagger.internal.Factory;
import app.logging.Logger;
import javax.inject.Provider;
import app.settings.SettingsRepository;
import app.user.AppUserRepository;

public final class ManagerFactory implements Factory<SetUserLanguageInteractor> {
  private final Provider<Logger> loggerProvider;

  private final Provider<AppUserRepository> appUserRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public ManagerFactory(Provider<Logger> loggerProvider, Provider<AppUserRepository> appUserRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.loggerProvider = loggerProvider;
    this.appUserRepositoryProvider = appUserRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static ManagerFactory create(Provider<Logger> loggerProvider,
      Provider<AppUserRepository> appUserRepositoryProvider, Provider<SettingsRepository> settingsRepositoryProvider) {
    return new ManagerFactory(loggerProvider, appUserRepositoryProvider, settingsRepositoryProvider);
  }

  /**
   * Lets callers build the interactor without providers. The argument order must match the
   * interactor's constructor.
   */
  public static SetUserLanguageInteractor newInstance(Logger logger, AppUserRepository appUserRepository,
      SettingsRepository settingsRepository) {
    return new SetUserLanguageInteractor(logger, appUserRepository, settingsRepository);
  }

  @Override
  public SetUserLanguageInteractor get() {
    // The providers are asked left to right, so if one throws, the later ones are never called.
    return newInstance(loggerProvider.get(), appUserRepositoryProvider.get(), settingsRepositoryProvider.get());
  }
}
