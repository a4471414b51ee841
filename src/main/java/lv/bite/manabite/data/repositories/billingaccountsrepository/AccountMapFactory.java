/*
 * Supplies the key-value cache of Msisdn entries keyed by String, which
 * BillingAccountsProviders.provideItemDao builds from the billing accounts database. Each get call
 * draws a database from the provider and hands it to the static provider method.
 */
package lv.bite.manabite.data.repositories.billingaccountsrepository;

import app.cache2.KeyValueCache;

import javax.inject.Provider;

import billing.BillingAccountsProviders;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountMapFactory implements Factory<KeyValueCache<String, BillingAccounts.BillingAccount.Msisdn>> {
  private final Provider<BillingAccountsDatabase> databaseProvider;

  public AccountMapFactory(Provider<BillingAccountsDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public KeyValueCache<String, BillingAccounts.BillingAccount.Msisdn> get() {
    return provideAccountMap(databaseProvider.get());
  }

  public static AccountMapFactory create(Provider<BillingAccountsDatabase> databaseProvider) {
    return new AccountMapFactory(databaseProvider);
  }

  public static KeyValueCache<String, BillingAccounts.BillingAccount.Msisdn> provideAccountMap(
      BillingAccountsDatabase database) {
    // checkNotNullFromProvides throws when provideItemDao returns null, so a null cache is never
    // injected.
    return Preconditions.checkNotNullFromProvides(BillingAccountsProviders.provideItemDao(database));
  }
}
