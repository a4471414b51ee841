/*
 * Declares an Option-emitting lookup by billing account, msisdn and single-number flag, plus
 * clear.
 */
package app.dradavel;

import option.Option;

import io.reactivex.Completable;
import io.reactivex.Observable;

public interface DradaVelRepository {
    Observable<Option<DradaVelEntity>> getDradaVel(
            String billingAccount,
            String msisdn,
            boolean isSingleNumber
    );

    Completable clear();
}
