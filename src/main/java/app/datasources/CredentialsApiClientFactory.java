package app.datasources;

import app.creditcard.CreditCardRepository;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.logging.Logger;

/**
 * Builds CredentialsApiClient from a Logger provider and a CreditCardRepository provider.
 */
public final class CredentialsApiClientFactory implements Factory<CredentialsApiClient> {
  private final Provider<Logger> apiClientProvider;

  private final Provider<CreditCardRepository> configProvider;

  public CredentialsApiClientFactory(Provider<Logger> apiClientProvider,
      Provider<CreditCardRepository> configProvider) {
    this.apiClientProvider = apiClientProvider;
    this.configProvider = configProvider;
  }

  public static CredentialsApiClientFactory create(Provider<Logger> apiClientProvider,
      Provider<CreditCardRepository> configProvider) {
    return new CredentialsApiClientFactory(apiClientProvider, configProvider);
  }

  public static CredentialsApiClient newInstance(Logger apiClient,
      CreditCardRepository config) {
    // Lets callers build the client directly from instances, with the same argument order as the
    // constructor.
    return new CredentialsApiClient(apiClient, config);
  }

  @Override
  public CredentialsApiClient get() {
    // Always constructs a new client, resolving both providers each time.
    return newInstance(apiClientProvider.get(), configProvider.get());
  }
}
