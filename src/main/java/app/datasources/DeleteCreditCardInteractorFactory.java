package app.datasources;

import app.creditcard.CreditCardRepository;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.logging.Logger;

/**
 * Builds DeleteCreditCardInteractor from a Logger provider and a CreditCardRepository provider.
 */
public final class DeleteCreditCardInteractorFactory implements Factory<DeleteCreditCardInteractor> {
  private final Provider<Logger> loggerProvider;

  private final Provider<CreditCardRepository> creditCardRepositoryProvider;

  public DeleteCreditCardInteractorFactory(Provider<Logger> loggerProvider,
      Provider<CreditCardRepository> creditCardRepositoryProvider) {
    this.loggerProvider = loggerProvider;
    this.creditCardRepositoryProvider = creditCardRepositoryProvider;
  }

  public static DeleteCreditCardInteractorFactory create(Provider<Logger> loggerProvider,
      Provider<CreditCardRepository> creditCardRepositoryProvider) {
    return new DeleteCreditCardInteractorFactory(loggerProvider, creditCardRepositoryProvider);
  }

  public static DeleteCreditCardInteractor newInstance(Logger logger,
      CreditCardRepository creditCardRepository) {
    // Lets callers build the interactor directly from instances, with the same argument order as the
    // constructor.
    return new DeleteCreditCardInteractor(logger, creditCardRepository);
  }

  @Override
  public DeleteCreditCardInteractor get() {
    // Always constructs a new interactor, resolving both providers each time.
    return newInstance(loggerProvider.get(), creditCardRepositoryProvider.get());
  }
}
