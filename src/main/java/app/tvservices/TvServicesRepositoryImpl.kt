/*
 * Caches TV service contracts per billing account and refreshes them from the network.
 * observeContracts reads the cached value once to decide what to do. If the value is missing or
 * stale, it clears the entry, emits Loading, runs the fetch-and-save in deleteContracts and then
 * streams the store. Otherwise it streams the store directly. inFlightBillingAccounts is shared by
 * the fetch and the expiry check, so only one request per account starts at a time and a running
 * request blocks expiry refreshes.
 */
package app.tvservices

import apierror.ApiErrorSingleTransformer
import app.cache.KeyedCache
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import app.logging.Logger
import lv.bite.manabite.network.services.api.tvservices.information.GetTvServicesService
import mapping.Mapper
import app.format.NetworkConnectionUtils
import option.Option
import app.resource2.Resource
import app.resource2.toResources
import tvservices4.GetTvServicesResponse
import retrofit2.HttpException
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.res.removeItemSafely

class TvServicesRepositoryImpl(
        private val logger: Logger,
        private val getTvServicesService: GetTvServicesService,
        private val tvServicesStore: KeyedCache<String, TvServicesEntity>,
        private val tvServicesEntityMapper: Mapper<GetTvServicesResponse, TvServicesEntity>,
        private val networkConnectionUtils: NetworkConnectionUtils,
) : TvServicesRepository {

    /**
     * Billing accounts whose network request is currently running. An entry is added under the
     * lock before the request starts and removed once it terminates.
     */
    private val inFlightBillingAccounts = ArrayList<String>()

    override fun observeContracts(billingAccount: String): Observable<Resource<TvServicesEntity>> {
        val debugMessage = "getTvServices(), billingAccount=$billingAccount"
        logger.debug(TAG, debugMessage)
        // firstOrError takes only the value cached now to make the decision. It errors if the
        // store completes without emitting anything.
        return tvServicesStore.observeByKey(billingAccount)
                .firstOrError()
                .toObservable()
                .flatMap { option ->
                    when {
                        option.isEmpty() || isRefreshNeeded(option, billingAccount) -> fetchAndGetTvServices(billingAccount)
                        else -> tvServicesStore.observeByKey(billingAccount).toResources()
                    }
                }
    }

    override fun deleteContracts(billingAccount: String): Completable {
        val debugMessage = "fetchTvServices(), billingAccount=$billingAccount"
        logger.debug(TAG, debugMessage)
        return Completable.defer {
            // Locking on the repository makes the contains-then-add step atomic, so two concurrent
            // subscribers cannot both start a request for the same account.
            synchronized(this) {
                when (!inFlightBillingAccounts.contains(billingAccount)) {
                    true -> {
                        inFlightBillingAccounts += billingAccount
                        // Runs on the io scheduler and delivers on the main thread. A 4xx response
                        // becomes an empty contract list stamped with the current time, so it is
                        // saved and not requested again until it expires. Other errors are passed
                        // on to the subscriber.
                        getTvServicesService.getTvServicesService(billingAccount)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(ApiErrorSingleTransformer.create())
                                .map(tvServicesEntityMapper)
                                .onErrorResumeNext { t ->
                                    when (t) {
                                        is HttpException -> when (t.code()) {
                                            in 400..499 -> Single.just(TvServicesEntity(
                                                    lastUpdateTime = System.currentTimeMillis(),
                                                    contracts = listOf()))
                                            else -> Single.error(t)
                                        }
                                        else -> Single.error(t)
                                    }
                                }
                                .flatMapCompletable {
                                    // The mapped entity gets its billing account set before
                                    // saving; the module's key mapper reads this field as the
                                    // cache key.
                                    it.billingAccount = billingAccount
                                    tvServicesStore.save(it)
                                }
                                .doOnComplete {
                                    // Each terminal path removes the in-flight mark so that a
                                    // later call can fetch this account again.
                                    inFlightBillingAccounts.removeItemSafely(billingAccount)
                                }
                                .doOnError {
                                    inFlightBillingAccounts.removeItemSafely(billingAccount)
                                }
                                .doOnTerminate {
                                    inFlightBillingAccounts.removeItemSafely(billingAccount)
                                }
                    }
                    // A request for this account is already running, so this completes at once.
                    // The caller's concat then goes straight to observing the store.
                    false -> Completable.complete()
                }
            }
        }
    }

    private fun fetchAndGetTvServices(billingAccount: String): Observable<Resource<TvServicesEntity>> {
        val debugMessage = "fetchAndGetTvServices(), billingAccount=$billingAccount"
        logger.debug(TAG, debugMessage)
        // concat subscribes in order. Loading is emitted only after the entry is removed, and the
        // fetch starts only after that first part completes.
        return Observable.concat(
                tvServicesStore.removeByKey(billingAccount).andThen(Observable.just(Resource.Loading())),
                deleteContracts(billingAccount).andThen(tvServicesStore.observeByKey(billingAccount).toResources()))
    }

    override fun clear(): Completable {
        logger.debug(TAG, "clear()")
        // The in-flight list is emptied as soon as clear() is called, even if the returned
        // Completable is never subscribed.
        inFlightBillingAccounts.clear()
        return tvServicesStore.clear()
    }

    private fun isRefreshNeeded(option: Option<TvServicesEntity>, billingAccount: String): Boolean =
            option.fold({ it.isEntityExpired(billingAccount) }, { false })

    private fun TvServicesEntity.isEntityExpired(billingAccount: String): Boolean {
        // Entries older than two hours are refreshed
        val isTimeoutExpired = System.currentTimeMillis() - lastUpdateTime > 7200000L
        val isBillingAccountInFlight = inFlightBillingAccounts.contains(billingAccount)

        // Example: an entity saved 3 hours ago gives 10,800,000 ms, which exceeds the limit. It
        // still counts as expired only while no request for the account is running and the device
        // is online, so stale data is kept when offline.
        return isTimeoutExpired && !isBillingAccountInFlight && networkConnectionUtils.isConnected()
    }

    companion object {
        private const val TAG = "TvServicesRepository"
    }
}
