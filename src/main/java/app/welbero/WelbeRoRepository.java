package app.welbero;

import option.Option;

import io.reactivex.Completable;

/**
 * observeDevices and refreshDevices take the same customer, account and forceRefresh arguments.
 */
public interface WelbeRoRepository {
    io.reactivex.Observable<Option<WelbeRo>> observeDevices(String customerId, String billingAccount, boolean forceRefresh);
    Completable refreshDevices(String customerId, String billingAccount, boolean forceRefresh);
    Completable clear();
}
