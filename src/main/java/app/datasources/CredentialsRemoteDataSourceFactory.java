package app.datasources;

import app.creditcard.CreditCardRepository;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.logging.Logger;

/**
 * Builds CredentialsRemoteDataSource from a Logger provider and a CreditCardRepository provider.
 */
public final class CredentialsRemoteDataSourceFactory implements Factory<CredentialsRemoteDataSource> {
  private final Provider<Logger> apiClientProvider;

  private final Provider<CreditCardRepository> configProvider;

  public CredentialsRemoteDataSourceFactory(Provider<Logger> apiClientProvider,
      Provider<CreditCardRepository> configProvider) {
    this.apiClientProvider = apiClientProvider;
    this.configProvider = configProvider;
  }

  public static CredentialsRemoteDataSourceFactory create(Provider<Logger> apiClientProvider,
      Provider<CreditCardRepository> configProvider) {
    return new CredentialsRemoteDataSourceFactory(apiClientProvider, configProvider);
  }

  public static CredentialsRemoteDataSource newInstance(Logger apiClient,
      CreditCardRepository config) {
    // Argument order follows the constructor: logger first, repository second.
    return new CredentialsRemoteDataSource(apiClient, config);
  }

  @Override
  public CredentialsRemoteDataSource get() {
    // Always returns a new instance; both providers are resolved on every call.
    return newInstance(apiClientProvider.get(), configProvider.get());
  }
}
