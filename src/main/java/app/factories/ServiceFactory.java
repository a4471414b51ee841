/*
 * Supplies Dagger with a GetUserLanguageInteractor, which needs a GetDeviceLanguageInteractor as
 * well as the logger and the two repositories. The four providers are final fields set once by the
 * constructor, and create is a static shortcut to it. Every get() queries each provider in
 * constructor order and hands the results to newInstance. The factory keeps no interactor of its
 * own, so each call builds a new one.
 */
package app.factories;

import dagger.internal.Factory;
import app.logging.Logger;
import javax.inject.Provider;
import app.settings.SettingsRepository;
import app.user.AppUserRepository;

public final class ServiceFactory implements Factory<GetUserLanguageInteractor> {
  private final Provider<Logger> loggerProvider;

  /**
   * Each get() asks this provider for the device-language interactor. Whether that instance is
   * shared or new depends on the provider.
   */
  private final Provider<GetDeviceLanguageInteractor> getDeviceLanguageInteractorProvider;

  private final Provider<AppUserRepository> appUserRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public ServiceFactory(Provider<Logger> loggerProvider,
      Provider<GetDeviceLanguageInteractor> getDeviceLanguageInteractorProvider,
      Provider<AppUserRepository> appUserRepositoryProvider, Provider<SettingsRepository> settingsRepositoryProvider) {
    this.loggerProvider = loggerProvider;
    this.getDeviceLanguageInteractorProvider = getDeviceLanguageInteractorProvider;
    this.appUserRepositoryProvider = appUserRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static ServiceFactory create(Provider<Logger> loggerProvider,
      Provider<GetDeviceLanguageInteractor> getDeviceLanguageInteractorProvider,
      Provider<AppUserRepository> appUserRepositoryProvider, Provider<SettingsRepository> settingsRepositoryProvider) {
    return new ServiceFactory(loggerProvider, getDeviceLanguageInteractorProvider, appUserRepositoryProvider, settingsRepositoryProvider);
  }

  /**
   * Arguments reach the constructor in this order. The device-language interactor comes from
   * getDeviceLanguageInteractorProvider, so building it is left to that provider.
   */
  public static GetUserLanguageInteractor newInstance(Logger logger,
      GetDeviceLanguageInteractor getDeviceLanguageInteractor, AppUserRepository appUserRepository, SettingsRepository settingsRepository) {
    return new GetUserLanguageInteractor(logger, getDeviceLanguageInteractor, appUserRepository, settingsRepository);
  }

  @Override
  public GetUserLanguageInteractor get() {
    // The providers are queried in argument order, so an exception from an earlier one stops the
    // build before the later ones are asked.
    return newInstance(loggerProvider.get(), getDeviceLanguageInteractorProvider.get(), appUserRepositoryProvider.get(), settingsRepositoryProvider.get());
  }
}
