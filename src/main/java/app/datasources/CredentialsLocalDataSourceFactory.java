package app.datasources;

import app.creditcard.CreditCardRepository;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.logging.Logger;
import payment.creditcard.CreditCardsMapper;

/**
 * Builds CredentialsLocalDataSource from a Logger, a CreditCardRepository and a CreditCardsMapper.
 */
public final class CredentialsLocalDataSourceFactory implements Factory<CredentialsLocalDataSource> {
  private final Provider<Logger> apiClientProvider;

  private final Provider<CreditCardRepository> configProvider;

  private final Provider<CreditCardsMapper> storeProvider;

  public CredentialsLocalDataSourceFactory(Provider<Logger> apiClientProvider,
      Provider<CreditCardRepository> configProvider, Provider<CreditCardsMapper> storeProvider) {
    this.apiClientProvider = apiClientProvider;
    this.configProvider = configProvider;
    this.storeProvider = storeProvider;
  }

  public static CredentialsLocalDataSourceFactory create(Provider<Logger> apiClientProvider,
      Provider<CreditCardRepository> configProvider, Provider<CreditCardsMapper> storeProvider) {
    return new CredentialsLocalDataSourceFactory(apiClientProvider, configProvider, storeProvider);
  }

  public static CredentialsLocalDataSource newInstance(Logger apiClient,
      CreditCardRepository config, CreditCardsMapper store) {
    // Argument order follows the constructor: logger, repository, mapper.
    return new CredentialsLocalDataSource(apiClient, config, store);
  }

  @Override
  public CredentialsLocalDataSource get() {
    // Each get resolves all three providers and always returns a new data source.
    return newInstance(apiClientProvider.get(), configProvider.get(), storeProvider.get());
  }
}
