package app.factories;

import dagger.internal.Factory;
import app.logging.Logger;
import javax.inject.Provider;
import app.settings.SettingsRepository;
import app.user.AppUserRepository;

/**
 * Every get() resolves all four providers and builds a new GetUserLanguageInteractor; no instance
 * is kept between calls.
 */
public final class ServiceFactory implements Factory<GetUserLanguageInteractor> {
  private final Provider<Logger> coreProvider;

  private final Provider<GetDeviceLanguageInteractor> sessionProvider;

  private final Provider<AppUserRepository> repoProvider;

  private final Provider<SettingsRepository> clientProvider;

  public ServiceFactory(Provider<Logger> coreProvider,
      Provider<GetDeviceLanguageInteractor> sessionProvider,
      Provider<AppUserRepository> repoProvider, Provider<SettingsRepository> clientProvider) {
    this.coreProvider = coreProvider;
    this.sessionProvider = sessionProvider;
    this.repoProvider = repoProvider;
    this.clientProvider = clientProvider;
  }

  public static ServiceFactory create(Provider<Logger> coreProvider,
      Provider<GetDeviceLanguageInteractor> sessionProvider,
      Provider<AppUserRepository> repoProvider, Provider<SettingsRepository> clientProvider) {
    return new ServiceFactory(coreProvider, sessionProvider, repoProvider, clientProvider);
  }

  /**
   * Arguments reach the constructor in this order. The device-language interactor comes from
   * sessionProvider, so building it is left to that provider.
   */
  public static GetUserLanguageInteractor newInstance(Logger core,
      GetDeviceLanguageInteractor session, AppUserRepository repo, SettingsRepository client) {
    return new GetUserLanguageInteractor(core, session, repo, client);
  }

  @Override
  public GetUserLanguageInteractor get() {
    return newInstance(coreProvider.get(), sessionProvider.get(), repoProvider.get(), clientProvider.get());
  }
}
