/*
 * Repository that fetches credit limits straight from the service, with no local store, and maps
 * each response into a CreditLimitEntity. Both public getters share setupStream and differ only in
 * which service call supplies the response.
 */
package app.creditlimit.repository

import apierror.ApiErrorSingleTransformer
import app.logging.Logger
import io.reactivex.Completable
import io.reactivex.Single
import lv.bite.manabite.network.services.api.creditlimit.GetCreditLimitService
import creditlimit.CreditLimitResponse
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class CreditLimitRepositoryLt(
    private val logger: Logger,
    private val getCreditLimitService: GetCreditLimitService
) {

    companion object {
        private const val TAG = "CreditLimitRepositoryLt"
    }

    private val authenticationState: Subject<Boolean> = BehaviorSubject.createDefault(false)

    private fun setupStream(source: Single<CreditLimitResponse>): Single<CreditLimitEntity> {

        logger.debug(TAG, "setupStream()")

        // The service call runs on the io scheduler, and everything after observeOn, including the
        // mapping, runs on the main thread. The error transformers come before map, so an HTTP 503
        // becomes CreditLimitRejectedException while a mapping error passes through unchanged.
        return source
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(ApiErrorSingleTransformer.create())
            .compose(ServiceUnavailableFallbackTransformer())
            .map(CreditLimitEntityMapper())
    }

    ///////////////////////////////////////////////////////////////////////////
    // Public Api
    ///////////////////////////////////////////////////////////////////////////

    fun changeAuthenticationState(authenticated: Boolean): Completable {
        logger.debug(TAG, "changeAuthenticationState()")
        // The subject is updated when this method is called, not when the returned Completable is
        // subscribed.
        authenticationState.onNext(authenticated)
        return Completable.complete()
    }

    fun getCachedCreditLimit(): Single<CreditLimitEntity> {
        logger.debug(TAG, "getCachedCreditLimit()")
        return setupStream(getCreditLimitService.getCachedRiskEvaluation())
    }

    fun getCreditLimit(): Single<CreditLimitEntity> {
        logger.debug(TAG, "getCreditLimit()")
        return setupStream(getCreditLimitService.getRiskEvaluation())
    }
}
