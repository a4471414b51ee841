/*
 * Supplies the Rx subject that carries an optional list of Msisdn entries, obtained from
 * BillingAccountsProviders.createItemsSubject. Each get calls that method again instead of caching
 * a subject in this class.
 */
package lv.bite.manabite.data.repositories.billingaccountsrepository;

import billing.BillingAccountsProviders;

import option.Option;

import io.reactivex.subjects.Subject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class ItemListSubjectFactory implements Factory<Subject<Option<List<BillingAccounts.BillingAccount.Msisdn>>>> {

  @Override
  public Subject<Option<List<BillingAccounts.BillingAccount.Msisdn>>> get() {
    return provideItemListSubject();
  }

  public static ItemListSubjectFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * The holder idiom builds the stateless factory once, on the first create call.
   */
  private static final class InstanceHolder {
    private static final ItemListSubjectFactory INSTANCE = new ItemListSubjectFactory();
  }

  public static Subject<Option<List<BillingAccounts.BillingAccount.Msisdn>>> provideItemListSubject() {
    // Throws when createItemsSubject returns null, so a null subject is never injected.
    return Preconditions.checkNotNullFromProvides(BillingAccountsProviders.createItemsSubject());
  }
}
