/*
 * Supplies the HashMap from a String key to a subject of an optional Msisdn, obtained from
 * BillingAccountsProviders.createSubjectMap, and each get calls that method again. The factory
 * holds no fields, so create hands out one shared instance that is built lazily.
 */
package lv.bite.manabite.data.repositories.billingaccountsrepository;

import billing.BillingAccountsProviders;

import option.Option;

import io.reactivex.subjects.Subject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.HashMap;

public final class ItemSubjectMapFactory implements Factory<HashMap<String, Subject<Option<BillingAccounts.BillingAccount.Msisdn>>>> {
    @Override
    public HashMap<String, Subject<Option<BillingAccounts.BillingAccount.Msisdn>>> get() {
        return provideSubjectMap();
    }

    public static ItemSubjectMapFactory create() {
      return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
      private static final ItemSubjectMapFactory INSTANCE = new ItemSubjectMapFactory();
    }

    public static HashMap<String, Subject<Option<BillingAccounts.BillingAccount.Msisdn>>> provideSubjectMap() {
        // Throws when createSubjectMap returns null, so a null map is never injected.
        return Preconditions.checkNotNullFromProvides(BillingAccountsProviders.createSubjectMap());
    }
}
