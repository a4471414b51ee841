/*
 * Builds InitiatePaymentViewState objects from a Logger provider, stored as repository, and a
 * Config provider. get() reads both providers at call time and passes their results, logger first,
 * through createInstance to the constructor, so each get() yields a new instance.
 */
package passphrase;

import config.Config;
import app.logging.Logger;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class DetailPresenterFactory implements Factory<InitiatePaymentViewState> {
  private final Provider<Logger> repository;

  private final Provider<Config> configProvider;

  public DetailPresenterFactory(Provider<Logger> repository, Provider<Config> configProvider) {
    this.repository = repository;
    this.configProvider = configProvider;
  }

  public static DetailPresenterFactory create(Provider<Logger> repository,
      Provider<Config> configProvider) {
    return new DetailPresenterFactory(repository, configProvider);
  }

  public static InitiatePaymentViewState createInstance(Logger repository,
      Config configProvider) {
    return new InitiatePaymentViewState(repository, configProvider);
  }

  @Override
  public InitiatePaymentViewState get() {
    return createInstance(repository.get(), configProvider.get());
  }
}
