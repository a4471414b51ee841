/*
 * Builds CredentialsRemoteDataSource from a logger and a credit card repository, like the local
 * data source factory but without a mapper. Each get() reads both providers and calls newInstance,
 * which constructs a new data source every time.
 */
package app.datasources;

import app.creditcard.CreditCardRepository;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.logging.Logger;

public final class CredentialsRemoteDataSourceFactory implements Factory<CredentialsRemoteDataSource> {
  private final Provider<Logger> loggerProvider;

  private final Provider<CreditCardRepository> creditCardRepositoryProvider;

  public CredentialsRemoteDataSourceFactory(Provider<Logger> loggerProvider,
      Provider<CreditCardRepository> creditCardRepositoryProvider) {
    this.loggerProvider = loggerProvider;
    this.creditCardRepositoryProvider = creditCardRepositoryProvider;
  }

  public static CredentialsRemoteDataSourceFactory create(Provider<Logger> loggerProvider,
      Provider<CreditCardRepository> creditCardRepositoryProvider) {
    return new CredentialsRemoteDataSourceFactory(loggerProvider, creditCardRepositoryProvider);
  }

  public static CredentialsRemoteDataSource newInstance(Logger logger,
      CreditCardRepository creditCardRepository) {
    // No null check is made on the arguments, so a null dependency reaches the constructor
    // unchanged.
    return new CredentialsRemoteDataSource(logger, creditCardRepository);
  }

  @Override
  public CredentialsRemoteDataSource get() {
    return newInstance(loggerProvider.get(), creditCardRepositoryProvider.get());
  }
}
