package app.factories;

import dagger.internal.Factory;
import app.logging.Logger;
import javax.inject.Provider;
import app.settings.SettingsRepository;
import app.user.AppUserRepository;

/**
 * Each get() resolves its three providers and returns a new SetUserLanguageInteractor. Unlike
 * ServiceFactory, it takes no device-language interactor.
 */
public final class ManagerFactory implements Factory<SetUserLanguageInteractor> {
  private final Provider<Logger> coreProvider;

  private final Provider<AppUserRepository> repoProvider;

  private final Provider<SettingsRepository> clientProvider;

  public ManagerFactory(Provider<Logger> coreProvider, Provider<AppUserRepository> repoProvider,
      Provider<SettingsRepository> clientProvider) {
    this.coreProvider = coreProvider;
    this.repoProvider = repoProvider;
    this.clientProvider = clientProvider;
  }

  public static ManagerFactory create(Provider<Logger> coreProvider,
      Provider<AppUserRepository> repoProvider, Provider<SettingsRepository> clientProvider) {
    return new ManagerFactory(coreProvider, repoProvider, clientProvider);
  }

  /**
   * Usable without providers when the Logger and both repositories are already at hand.
   */
  public static SetUserLanguageInteractor newInstance(Logger core, AppUserRepository repo,
      SettingsRepository client) {
    return new SetUserLanguageInteractor(core, repo, client);
  }

  @Override
  public SetUserLanguageInteractor get() {
    return newInstance(coreProvider.get(), repoProvider.get(), clientProvider.get());
  }
}
