/*
 * Repository that serves the credit limit from a local single-value store and refreshes it from
 * the service once the stored day is no longer today. getCreditLimit reads the stored value once,
 * then either observes the store directly or fetches first, and unwraps the optional values for
 * callers. A fetch maps the response, saves it and clears fetchInProgress when it ends, which
 * blocks overlapping fetches. Settings go straight to and from their own store.
 */
package app.creditlimit.repository

import apierror.ApiErrorSingleTransformer
import app.cache.SingleValueCache
import app.creditlimit3.CreditLimitEntity as CreditLimitEntityV3
import app.creditlimit.transformer.OptionalValueTransformer
import app.format.NetworkConnectionUtils
import app.logging.Logger
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import lv.bite.manabite.network.services.api.creditlimit.GetCreditLimitService
import option.Option
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Calendar
import java.util.Date

class CreditLimitRepositoryLv(
    private val logger: Logger,
    private val getCreditLimitService: GetCreditLimitService,
    private val creditLimitEntityStore: SingleValueCache<CreditLimitEntity>,
    private val creditLimitSettingsEntityStore: SingleValueCache<CreditLimitEntityV3>,
    private val networkConnectionUtils: NetworkConnectionUtils
) {

    companion object {
        private const val TAG = "CreditLimitRepositoryLv"
    }

    // Set while a fetch started by fetchCreditLimit() is running
    private var fetchInProgress = false

    /**
     * The check and the set of fetchInProgress happen together under the lock, so two concurrent
     * callers cannot both start a request. The flag is raised when the chain is built, which
     * through the defer in fetchCreditLimit happens at subscription time.
     */
    private fun fetchCreditLimitOnce(): Completable =
        synchronized(this) {
            if (!fetchInProgress) {
                fetchInProgress = true
                // Errors pass through the same transformers as in the other repository, so an HTTP
                // 503 arrives as CreditLimitRejectedException. All three callbacks clear the flag;
                // doFinally also covers disposal, where neither completion nor error fires.
                getCreditLimitService
                    .getCreditLimit()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(ApiErrorSingleTransformer.create())
                    .compose(ServiceUnavailableFallbackTransformer())
                    .toObservable()
                    .map(CreditLimitEntityMapper())
                    .flatMapCompletable { saveCreditLimit(it) }
                    .doOnComplete { resetFetchingState() }
                    .doOnError { resetFetchingStateOnError(it) }
                    .doFinally { resetFetchingStateOnComplete() }
            } else {
                // Completes at once, without waiting for the fetch that is already running.
                Completable.complete()
            }
        }

    private fun saveCreditLimit(
        entity: CreditLimitEntity
    ): Completable =
        creditLimitEntityStore.save(entity)

    private fun resetFetchingState() {
        this.fetchInProgress = false
    }

    private fun resetFetchingStateOnError(
        throwable: Throwable
    ) {
        this.fetchInProgress = false
    }

    private fun resetFetchingStateOnComplete() {
        this.fetchInProgress = false
    }

    private fun selectCreditLimitSource(
        option: Option<CreditLimitEntity>
    ): ObservableSource<Option<CreditLimitEntity>> {
        if (!option.isEmpty()) {
            // The option is known to be non-empty here, so the default entity is never used.
            val creditLimitEntity = option.orDefault { createDefaultCreditLimitEntity() }
            if (!shouldRefreshCreditLimit(creditLimitEntity)) {
                return creditLimitEntityStore.observe()
            }
        }

        // Reached for an empty store, whatever the connectivity, or when a refresh is due. For
        // example, a stored lastUpdateTime from yesterday, with a connection and no running fetch,
        // fetches, saves and then observes the store.
        return fetchCreditLimit().andThen(creditLimitEntityStore.observe())
    }

    private fun createDefaultCreditLimitEntity(): CreditLimitEntity = CreditLimitEntity()

    /**
     * Returns true when the stored timestamp's day of year or year differs from today's. A zero
     * timestamp maps to the epoch day.
     */
    private fun isDataUpToDate(creditLimitEntity: CreditLimitEntity): Boolean {
        logger.debug(TAG, "isDataUpToDate(), creditLimitEntity=$creditLimitEntity")
        // Calendar.getInstance uses the default time zone, so day boundaries follow the device's
        // local midnight.
        val updated = Calendar.getInstance().apply { time = Date(creditLimitEntity.lastUpdateTime) }
        val now = Calendar.getInstance()
        return updated.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR) ||
            updated.get(Calendar.YEAR) != now.get(Calendar.YEAR)
    }

    /**
     * A zero timestamp, for example, always counts as stale, but it still triggers a refresh only
     * while online and with no fetch running.
     */
    private fun shouldRefreshCreditLimit(
        creditLimitEntity: CreditLimitEntity
    ): Boolean =
        isDataUpToDate(creditLimitEntity) && !fetchInProgress &&
            networkConnectionUtils.isConnected()

    ///////////////////////////////////////////////////////////////////////////
    // Public Api
    ///////////////////////////////////////////////////////////////////////////

    fun clear(): Completable {
        logger.debug(TAG, "clear()")
        // andThen starts the settings clear only after the entity clear completes; if the first
        // clear fails, the second never runs.
        return creditLimitEntityStore.clear().andThen(creditLimitSettingsEntityStore.clear())
    }

    fun fetchCreditLimit(): Completable {
        logger.debug(TAG, "fetchCreditLimit()")
        // defer postpones the in-progress check until subscription, so a Completable obtained
        // earlier still tests the flag when it actually runs.
        return Completable.defer { fetchCreditLimitOnce() }
    }

    fun getCreditLimit(): Observable<CreditLimitEntity> {
        logger.debug(TAG, "getCreditLimit()")
        // Only the first stored value decides the source, and firstOrError fails the stream if the
        // store completes without emitting. Empty options that follow are dropped by
        // OptionalValueTransformer.
        return creditLimitEntityStore
            .observe()
            .firstOrError()
            .toObservable()
            .flatMap { selectCreditLimitSource(it) }
            .compose(OptionalValueTransformer.create())
    }

    fun getCreditLimitSettings(): Observable<Option<CreditLimitEntityV3>> {
        logger.debug(TAG, "getCreditLimitSettings()")
        return creditLimitSettingsEntityStore.observe()
    }

    fun saveCreditLimitSettings(
        entity: CreditLimitEntityV3
    ): Completable {
        logger.debug(TAG, "saveCreditLimitSettings()")
        return creditLimitSettingsEntityStore.save(entity)
    }
}
