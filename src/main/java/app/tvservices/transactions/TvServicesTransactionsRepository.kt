/*
 * Serves TV service transactions from a keyed cache and fetches from the network only when needed.
 * A read takes one snapshot of the entry for the email-and-start key. If that entry is absent or
 * stale, the entry is removed, Loading is emitted, the request runs and the store is then
 * observed. Otherwise the store is observed directly. The pendingKeys list, guarded by the
 * repository's monitor, keeps at most one request per key in flight.
 */
package app.tvservices.transactions

import app.cache.KeyedCache
import app.format.NetworkConnectionUtils
import app.logging.Logger
import app.res.removeItemSafely
import app.resource2.Resource
import app.resource2.toResources
import apierror.ApiErrorSingleTransformer
import mapping.Mapper
import io.reactivex.Completable
import io.reactivex.Observable
import lv.bite.manabite.network.services.api.tvservices.transactions.GetTvServicesTransactionsService
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import tvtransactions.TvServicesTransactionsRequest
import tvtransactions.TvServicesTransactionsResponse

class TvServicesTransactionsRepository(
    private val logger: Logger,
    private val getTvServicesTransactionsService: GetTvServicesTransactionsService,
    private val tvServicesTransactionsStore: KeyedCache<String, TvServicesTransactionsEntity>,
    private val tvServicesEntityMapper: Mapper<TvServicesTransactionsResponse, TvServicesTransactionsEntity>,
    private val networkConnectionUtils: NetworkConnectionUtils
) : TvServicesTransactionsGateway {

    /**
     * Keys with a request in flight. A key is added under the lock before its request and removed
     * on completion, error or disposal, so a failed or cancelled fetch does not block later ones.
     */
    private val pendingKeys: ArrayList<String> = arrayListOf()

    override fun getTvServicesTransactions(
        billingAccount: String,
        email: String,
        from: String,
        to: String
    ): Observable<Resource<TvServicesTransactionsEntity>> {
        logger.debug(TAG, "getTvServicesTransactions(), billingAccount=$billingAccount email=$email from=$from to=$to ")
        // firstOrError takes a single snapshot to decide whether to fetch, so later store updates
        // do not rerun that decision.
        return tvServicesTransactionsStore.observeByKey(createKey(email, from))
            .firstOrError()
            .toObservable()
            .flatMap { isValidDataCached(it, createKey(email, from), billingAccount, email, from, to) }
    }


    private fun isValidDataCached(
        cacheValue: option.Option<TvServicesTransactionsEntity>,
        key: String,
        billingAccount: String,
        email: String,
        from: String,
        to: String
    ): Observable<Resource<TvServicesTransactionsEntity>> {
        return if (cacheValue.isEmpty() || isCacheStale(cacheValue, key)) {
            fetchAndGetTvServicesTransactions(billingAccount, email, from, to)
        } else {
            // The entry is present and not stale, so the stored value is served without a request.
            tvServicesTransactionsStore.observeByKey(createKey(email, from)).toResources()
        }
    }

    private fun fetchAndGetTvServicesTransactions(
        billingAccount: String,
        email: String,
        from: String,
        to: String
    ): Observable<Resource<TvServicesTransactionsEntity>> {
        logger.debug(TAG, "fetchAndGetTvServicesTransactions(), billingAccount=$billingAccount email=$email from=$from to=$to")
        // concat subscribes in order: removal and Loading come before the request starts. The
        // store is observed only after the fetch completes, so a failed request ends the stream
        // with an error.
        return Observable.concat(
            tvServicesTransactionsStore
                .removeByKey(createKey(email, from))
                .andThen(Observable.just(Resource.Loading())),
            fetchTvServicesTransactions(billingAccount, email, from, to)
                .andThen(
                    tvServicesTransactionsStore.observeByKey(createKey(email, from)).toResources())
        )
    }

    fun fetchTvServicesTransactions(
        billingAccount: String,
        email: String,
        from: String,
        to: String
    ): Completable {
        logger.debug(TAG, "fetchTvServicesTransactions(), billingAccount=$billingAccount email=$email from=$from to=$to ")
        // defer postpones the pending-key check to subscription time, so merely building the
        // Completable does not mark the key pending.
        return Completable.defer {
            fetchTvServicesTransactionsCompletable(email, from, to, billingAccount)
        }
    }

    private fun fetchTvServicesTransactionsCompletable(
        email: String,
        from: String,
        to: String,
        billingAccount: String
    ): Completable {
        synchronized(this) {
            return if (!pendingKeys.contains(createKey(email, from))) {
                pendingKeys.add(createKey(email, from))
                getTvServicesTransactionsService
                    .getTvServicesService(
                        TvServicesTransactionsRequest(
                            date_from = from,
                            date_to = to,
                            email = email,
                            account = TvServicesTransactionsRequest.Account(billingAccount)
                        )
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(ApiErrorSingleTransformer.create())
                    .map { tvServicesEntityMapper.apply(it) }
                    .flatMapCompletable {
                        // The mapper leaves the key empty, so it is set here. This saves the entry
                        // under the same key that reads observe.
                        it.key = createKey(email, from)
                        tvServicesTransactionsStore.save(it)
                    }
                    .doOnComplete { synchronized(this@TvServicesTransactionsRepository) { pendingKeys.removeItemSafely(createKey(email, from)) } }
                    .doOnError { synchronized(this@TvServicesTransactionsRepository) { pendingKeys.removeItemSafely(createKey(email, from)) } }
                    .doOnDispose { synchronized(this@TvServicesTransactionsRepository) { pendingKeys.removeItemSafely(createKey(email, from)) } }
            } else {
                // A fetch for this key is already running, so this caller completes at once. It
                // then relies on the store observation that follows to get the result.
                Completable.complete()
            }
        }
    }

    private fun isCacheStale(
        cacheItem: option.Option<TvServicesTransactionsEntity>,
        key: String
    ): Boolean {
        return cacheItem.fold(
            {
                // Example: an entry written 7,200,001 ms ago exceeds the limit. It is still
                // refetched only if no fetch for the key is pending and the device is connected,
                // so offline old data keeps being served.
                System.currentTimeMillis() - it.lastUpdateTime > CACHE_EXPIRATION
                        && !pendingKeys.contains(key)
                        && networkConnectionUtils.isConnected()
            },
            { false }
        )
    }

    private fun createKey(email: String, from: String): String {
        // The end date is not part of the key, so requests with the same email and start share one
        // cache entry and one pending slot.
        return "$email$from"
    }

    override fun clear(): Completable {
        logger.debug(TAG, "clear()")
        pendingKeys.clear()
        return tvServicesTransactionsStore.clear()
    }

    companion object {
        private const val TAG = "TvServicesTransactionsRepository"
        /**
         * Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
         */
        private const val CACHE_EXPIRATION: Long = 2 * 60 * 60 * 1000
    }
}
