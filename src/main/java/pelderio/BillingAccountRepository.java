package pelderio;

import io.reactivex.Completable;
import io.reactivex.Observable;

import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts;

import option.Option;

/**
 * observeAccount emits Option values, so a missing PeldeRio arrives as an item in the stream
 * rather than ending it.
 */
public interface BillingAccountRepository {

    Completable updateAccount(BillingAccounts.BillingAccount.Msisdn msisdn);

    Observable<Option<PeldeRio>> observeAccount(BillingAccounts.BillingAccount.Msisdn msisdn, boolean refresh);

    Completable clear();
}
