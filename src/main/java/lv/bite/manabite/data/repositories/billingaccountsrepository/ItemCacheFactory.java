/*
 * Supplies the Mapper that takes an Msisdn to its String key, obtained from
 * BillingAccountsProviders.provideKeyExtractor with a null check. The factory has no state, so
 * create returns one shared instance.
 */
package lv.bite.manabite.data.repositories.billingaccountsrepository;

import mapping.Mapper;

import billing.BillingAccountsProviders;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ItemCacheFactory implements Factory<Mapper<BillingAccounts.BillingAccount.Msisdn, String>> {

  @Override
  public Mapper<BillingAccounts.BillingAccount.Msisdn, String> get() {
    return provideCache();
  }

  public static ItemCacheFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * The holder class delays building INSTANCE until create first touches it, and JVM class
   * initialization makes that single construction thread-safe.
   */
  private static final class InstanceHolder {
    private static final ItemCacheFactory INSTANCE = new ItemCacheFactory();
  }

  public static Mapper<BillingAccounts.BillingAccount.Msisdn, String> provideCache() {
    return Preconditions.checkNotNullFromProvides(BillingAccountsProviders.provideKeyExtractor());
  }
}
