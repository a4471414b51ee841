/*
 * Builds an AddBillingAccountInteractor from a Logger and a BillingAccountsRepository: get()
 * resolves both providers and passes them to the static provide(), which calls the interactor's
 * constructor. The interactor is the type that ScreenPresenterProvider takes through its
 * interactorProvider.
 */
package identification;

import app.logging.Logger;
import javax.inject.Provider;
import billing.BillingAccountsRepository;
import dagger.internal.Factory;

public final class BillingPresenterProvider implements Factory<AddBillingAccountInteractor> {
  private final Provider<Logger> loggerProvider;

  private final Provider<BillingAccountsRepository> billingAccountsRepositoryImplProvider;

  public BillingPresenterProvider(
      Provider<Logger> loggerProvider, Provider<BillingAccountsRepository> billingAccountsRepositoryImplProvider) {
    this.loggerProvider = loggerProvider;
    this.billingAccountsRepositoryImplProvider = billingAccountsRepositoryImplProvider;
  }

  public static BillingPresenterProvider create(
      Provider<Logger> loggerProvider, Provider<BillingAccountsRepository> billingAccountsRepositoryImplProvider) {
    return new BillingPresenterProvider(loggerProvider, billingAccountsRepositoryImplProvider);
  }

  public static AddBillingAccountInteractor provide(
      Logger logger, BillingAccountsRepository billingAccountsRepositoryImpl) {
    // Passes the arguments in the order the constructor expects: the Logger first, then the
    // BillingAccountsRepository.
    return new AddBillingAccountInteractor(logger, billingAccountsRepositoryImpl);
  }

  @Override
  public AddBillingAccountInteractor get() {
    // Every call yields a new interactor, because neither the factory nor provide() keeps a
    // reference to what it returns.
    return provide(loggerProvider.get(), billingAccountsRepositoryImplProvider.get());
  }
}
