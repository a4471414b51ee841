/*
 * Same shape as DispatcherProvider but backed by BillingAccountsProviders.createAccountsSubject.
 * create() returns one shared, lazily built factory, while each get() calls the module method
 * again and rejects a null result.
 */
package billing;

import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts;
import option.Option;
import io.reactivex.subjects.Subject;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FlowProvider implements Factory<Subject<Option<BillingAccounts>>> {

  public static FlowProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static Subject<Option<BillingAccounts>> provide() {
    return Preconditions.checkNotNullFromProvides(BillingAccountsProviders.createAccountsSubject());
  }

  @Override
  public Subject<Option<BillingAccounts>> get() {
    return provide();
  }

  private static final class InstanceHolder {
    private static final FlowProvider INSTANCE = new FlowProvider();
  }
}
