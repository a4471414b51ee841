/*
 * Supplies the app.cache2 SingleValueCache of BillingAccounts by taking the
 * BillingAccountsDatabase from its provider and passing it to
 * BillingAccountsProviders.provideSingleAccountDao on every get().
 */
package billing;

import javax.inject.Provider;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccountsDatabase;
import app.cache2.SingleValueCache;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BillingStoreProvider implements Factory<SingleValueCache<BillingAccounts>> {
  private final Provider<BillingAccountsDatabase> databaseProvider;

  public BillingStoreProvider(Provider<BillingAccountsDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  public static BillingStoreProvider create(Provider<BillingAccountsDatabase> databaseProvider) {
    return new BillingStoreProvider(databaseProvider);
  }

  public static SingleValueCache<BillingAccounts> provide(BillingAccountsDatabase database) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null cache fails here instead of at its first use.
    return Preconditions.checkNotNullFromProvides(BillingAccountsProviders.provideSingleAccountDao(database));
  }

  @Override
  public SingleValueCache<BillingAccounts> get() {
    return provide(databaseProvider.get());
  }
}
