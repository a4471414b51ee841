package app.welbero;

import option.Option;

import io.reactivex.Completable;

/**
 * observeDevices and refreshDevices take the same account, number and single-number arguments.
 */
public interface WelbeRoRepository {
    io.reactivex.Observable<Option<WelbeRo>> observeDevices(String billingAccount, String msisdn, boolean isSingleNumber);
    Completable refreshDevices(String billingAccount, String msisdn, boolean isSingleNumber);
    Completable clear();
}
