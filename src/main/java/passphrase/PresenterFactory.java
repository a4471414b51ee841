/*
 * Builds GetPassphraseInteractor objects from three providers: a Logger held as repository, a
 * HasDevicesPurchasesViewPermissionInteractor held as dataSource, and a Config. Providers are
 * stored at construction and read only inside get(). get() passes one object from each, in that
 * order, through createInstance to the interactor constructor, giving a new interactor per call.
 */
package passphrase;

import config.Config;
import app.logging.Logger;
import billing.permissions.HasDevicesPurchasesViewPermissionInteractor;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class PresenterFactory implements Factory<GetPassphraseInteractor> {
  private final Provider<Logger> repository;

  private final Provider<HasDevicesPurchasesViewPermissionInteractor> dataSource;

  private final Provider<Config> configProvider;

  public PresenterFactory(Provider<Logger> repository,
      Provider<HasDevicesPurchasesViewPermissionInteractor> dataSource,
      Provider<Config> configProvider) {
    this.repository = repository;
    this.dataSource = dataSource;
    this.configProvider = configProvider;
  }

  /**
   * Each call returns a separate factory.
   */
  public static PresenterFactory create(Provider<Logger> repository,
      Provider<HasDevicesPurchasesViewPermissionInteractor> dataSource,
      Provider<Config> configProvider) {
    return new PresenterFactory(repository, dataSource, configProvider);
  }

  public static GetPassphraseInteractor createInstance(Logger repository,
      HasDevicesPurchasesViewPermissionInteractor dataSource, Config configProvider) {
    return new GetPassphraseInteractor(repository, dataSource, configProvider);
  }

  @Override
  public GetPassphraseInteractor get() {
    return createInstance(repository.get(), dataSource.get(), configProvider.get());
  }
}
