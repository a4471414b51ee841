/*
 * Supplies a Subject of Option<BillingAccounts> from BillingAccountsProviders.createAccountsRelay;
 * having no dependencies, the factory itself is a single shared instance.
 */
package billing;

import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts;
import option.Option;
import io.reactivex.subjects.Subject;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DispatcherProvider implements Factory<Subject<Option<BillingAccounts>>> {

  public static DispatcherProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static Subject<Option<BillingAccounts>> provide() {
    return Preconditions.checkNotNullFromProvides(BillingAccountsProviders.createAccountsRelay());
  }

  @Override
  public Subject<Option<BillingAccounts>> get() {
    return provide();
  }

  private static final class InstanceHolder {
    /**
     * Holder-class idiom: INSTANCE is built on the first create() call, and JVM class
     * initialisation makes that thread-safe without locking.
     */
    private static final DispatcherProvider INSTANCE = new DispatcherProvider();
  }
}
