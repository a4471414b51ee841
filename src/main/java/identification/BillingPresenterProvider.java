package identification;

import app.logging.Logger;
import javax.inject.Provider;
import billing.BillingAccountsRepository;
import dagger.internal.Factory;

/**
 * Builds a new AddBillingAccountInteractor on each get() from a Logger and the billing repository.
 */
public final class BillingPresenterProvider implements Factory<AddBillingAccountInteractor> {
  private final Provider<Logger> viewProvider;

  private final Provider<BillingAccountsRepository> interactorProvider;

  public BillingPresenterProvider(
      Provider<Logger> viewProvider, Provider<BillingAccountsRepository> interactorProvider) {
    this.viewProvider = viewProvider;
    this.interactorProvider = interactorProvider;
  }

  public static BillingPresenterProvider create(
      Provider<Logger> viewProvider, Provider<BillingAccountsRepository> interactorProvider) {
    return new BillingPresenterProvider(viewProvider, interactorProvider);
  }

  public static AddBillingAccountInteractor provide(
      Logger view, BillingAccountsRepository interactor) {
    // Passes the arguments in the order the constructor expects: the Logger first, then the
    // BillingAccountsRepository, whatever the parameter names say.
    return new AddBillingAccountInteractor(view, interactor);
  }

  @Override
  public AddBillingAccountInteractor get() {
    return provide(viewProvider.get(), interactorProvider.get());
  }
}
