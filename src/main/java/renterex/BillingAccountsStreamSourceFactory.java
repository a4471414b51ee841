/*
 * Dagger factory that wraps a BillingAccountsDao in a new BillingAccountsStreamSource. get()
 * resolves the DAO provider and hands it to provideInstance.
 */
package renterex;

import billing2.*;
import billing.BillingAccountsDao;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class BillingAccountsStreamSourceFactory implements Factory<BillingAccountsStreamSource> {
    private final Provider<BillingAccountsDao> billingAccountsDao;

    public BillingAccountsStreamSourceFactory(Provider<BillingAccountsDao> aBillingAccountsDao) {
        billingAccountsDao = aBillingAccountsDao;
    }

    public static BillingAccountsStreamSourceFactory create(Provider<BillingAccountsDao> aBillingAccountsDao) {
        return new BillingAccountsStreamSourceFactory(aBillingAccountsDao);
    }

    public static BillingAccountsStreamSource provideInstance(BillingAccountsDao aBillingAccountsDao) {
        return new BillingAccountsStreamSource(aBillingAccountsDao);
    }

    @Override
    public BillingAccountsStreamSource get() {
        // The DAO is resolved on every call and no stream source is kept, so each call yields a
        // separate instance.
        return provideInstance(billingAccountsDao.get());
    }
}
