/*
 * RxJava contract for observing and deleting TV service data for one billing account, and for
 * clearing all of it.
 */
package app.tvservices;

import app.resource2.Resource;
import io.reactivex.Observable;

public interface TvServicesRepository {
   Observable<Resource<TvServicesEntity>> observeContracts(String billingAccount);

   io.reactivex.Completable deleteContracts(String billingAccount);

   io.reactivex.Completable clear();
}
