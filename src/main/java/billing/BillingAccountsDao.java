/*
 * Declares billing account operations as RxJava types: getAccounts() streams whole lists of
 * accounts, while every other method returns a Completable that signals only completion or error
 * and delivers no data.
 */
package billing;

import io.reactivex.Completable;
import io.reactivex.Observable;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts;

import java.util.List;

/**
 * Operations on billing accounts.
 */
public interface BillingAccountsDao {

  Observable<List<BillingAccounts.BillingAccount>> getAccounts();

  Completable deleteAll();

  Completable clear();

  Completable saveAccount(String accountId);

  Completable updateAccount(String accountId);

  Completable deleteAccount(String accountId);

  Completable findAccount(String msisdn);

  Completable setSyncEnabled(boolean isSyncEnabled);

}
