/*
 * Builds CredentialsLocalDataSource instances from a logger, a credit card repository and a credit
 * card mapper. The three providers are stored at construction and read only in get(), which hands
 * the values to newInstance; newInstance calls the constructor directly, so each call yields a new
 * data source.
 */
package app.datasources;

import app.creditcard.CreditCardRepository;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.logging.Logger;
import payment.creditcard.CreditCardsMapper;

public final class CredentialsLocalDataSourceFactory implements Factory<CredentialsLocalDataSource> {
  private final Provider<Logger> loggerProvider;

  private final Provider<CreditCardRepository> creditCardRepositoryProvider;

  private final Provider<CreditCardsMapper> creditCardsMapperProvider;

  public CredentialsLocalDataSourceFactory(Provider<Logger> loggerProvider,
      Provider<CreditCardRepository> creditCardRepositoryProvider, Provider<CreditCardsMapper> creditCardsMapperProvider) {
    this.loggerProvider = loggerProvider;
    this.creditCardRepositoryProvider = creditCardRepositoryProvider;
    this.creditCardsMapperProvider = creditCardsMapperProvider;
  }

  public static CredentialsLocalDataSourceFactory create(Provider<Logger> loggerProvider,
      Provider<CreditCardRepository> creditCardRepositoryProvider, Provider<CreditCardsMapper> creditCardsMapperProvider) {
    return new CredentialsLocalDataSourceFactory(loggerProvider, creditCardRepositoryProvider, creditCardsMapperProvider);
  }

  public static CredentialsLocalDataSource newInstance(Logger logger,
      CreditCardRepository creditCardRepository, CreditCardsMapper creditCardsMapper) {
    // Arguments go to the constructor positionally as logger, repository, mapper, with no null
    // check on any of them or on the result.
    return new CredentialsLocalDataSource(logger, creditCardRepository, creditCardsMapper);
  }

  @Override
  public CredentialsLocalDataSource get() {
    return newInstance(loggerProvider.get(), creditCardRepositoryProvider.get(), creditCardsMapperProvider.get());
  }
}
