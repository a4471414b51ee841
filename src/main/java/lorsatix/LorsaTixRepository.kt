/*
 * Serves usage summaries per msisdn from a keyed cache and refreshes them from the network when
 * they are stale. getLorsaTix reads the cached value once and then either streams the cache, or
 * removes the entry, emits none, fetches and streams again. Each fetch records its msisdn in
 * fetchingMsisdns so that duplicate requests and expiry checks skip it. Success, error and
 * disposal each remove the msisdn again, and the Go3 tariff never fetches.
 */
package lorsatix

import app.cache.KeyedCache
import app.format.NetworkConnectionUtils
import app.logging.Logger
import app.res.removeItemSafely
import apierror.ApiErrorSingleTransformer
import mapping.Mapper
import responses.GetUsageSummaryPreviewResponse
import io.reactivex.Completable
import io.reactivex.Observable
import lv.bite.manabite.network.services.api.usagesummary.preview.GetLorsaTixService
import option.Option
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class LorsaTixRepository(
    private val logger: Logger,
    private val getLorsaTixService: GetLorsaTixService,
    private val lorsaTixStore: KeyedCache<String, LorsaTixEntity>,
    private val lorsaTixMapper: Mapper<GetUsageSummaryPreviewResponse, LorsaTixEntity>,
    private val networkConnectionUtils: NetworkConnectionUtils,
) {

    /**
     * Msisdns with a request in flight; they are added under a lock on the repository and removed
     * by the fetch callbacks or by clear.
     */
    private val fetchingMsisdns = ArrayList<String>()

    companion object {
        // One minute; a summary whose age is 60,001 ms or more counts as old.
        const val CACHE_MAX_AGE_MILLIS = 1L * 60L * 1000L
        private const val TAG = "LorsaTixRepository"
    }

    fun getLorsaTix(
        billingAccount: String,
        msisdn: String,
        isTariffTypeGo3: Boolean,
    ): Observable<Option<LorsaTixEntity>> {
        logger.debug(TAG, "getLorsaTix(), billingAccount=$billingAccount, msisdn=$msisdn, isTariffTypeGo3=$isTariffTypeGo3")
        // firstOrError takes only the current cached value to decide on expiry, then switches to a
        // stream chosen from it.
        return lorsaTixStore
            .observeByKey(msisdn)
            .firstOrError()
            .toObservable()
            .flatMap { resolveUsageSummary(this, msisdn, billingAccount, isTariffTypeGo3, it) }
    }

    fun fetchLorsaTix(
        billingAccount: String,
        msisdn: String,
        isTariffTypeGo3: Boolean,
    ): Completable {
        logger.debug(TAG, "fetchLorsaTix(), billingAccount=$billingAccount, msisdn=$msisdn, isTariffTypeGo3=$isTariffTypeGo3")
        // Deferring moves the in-flight check and the request to subscription time, so a
        // Completable that is built but never subscribed marks nothing.
        return Completable.defer {
            fetchLorsaTixInternal(this, isTariffTypeGo3, msisdn, billingAccount)
        }
    }

    fun clear(): Completable {
        logger.debug(TAG, "clear()")
        // Forgetting in-flight msisdns lets the next read fetch again, even while an earlier
        // request is still running.
        fetchingMsisdns.clear()
        return lorsaTixStore.clear()
    }

    private fun resolveUsageSummary(
        repository: LorsaTixRepository,
        msisdn: String,
        billingAccount: String,
        isTariffTypeGo3: Boolean,
        it: Option<LorsaTixEntity>
    ): Observable<Option<LorsaTixEntity>> {
        val stored: LorsaTixEntity = it.orDefault { emptyEntity() }
        // A missing entry always refetches; a present one refetches only when isCacheExpired
        // agrees.
        val expired = if (it.isEmpty()) true else repository.isCacheExpired(stored, msisdn)
        return if (expired) {
            // concat subscribes in order, so the entry is removed and none is emitted before the
            // fetch starts, and the cache is observed only after the fetch completes.
            Observable.concat(
                repository.lorsaTixStore.removeByKey(msisdn).andThen(Observable.just(Option.none())),
                repository.fetchLorsaTix(billingAccount, msisdn, isTariffTypeGo3).andThen(repository.lorsaTixStore.observeByKey(msisdn))
            )
        } else {
            repository.lorsaTixStore.observeByKey(msisdn)
        }
    }

    private fun emptyEntity(): LorsaTixEntity {
        return LorsaTixEntity()
    }

    private fun isCacheExpired(lorsaTix: LorsaTixEntity, msisdn: String): Boolean {
        val cacheExpirationTime = System.currentTimeMillis() - lorsaTix.lastUpdateTime
        // Returns false while this msisdn is being fetched or when there is no connection, so a
        // stale summary is still served then; e.g. age 90,000 ms, not fetching and online gives
        // true.
        return (cacheExpirationTime) > CACHE_MAX_AGE_MILLIS && // cache has expired
                !fetchingMsisdns.contains(msisdn) &&
                networkConnectionUtils.isConnected()
    }

    private fun fetchLorsaTixInternal(
        repository: LorsaTixRepository,
        isTariffTypeGo3: Boolean,
        msisdn: String,
        billingAccount: String
    ): Completable = synchronized(repository) {
        if (isTariffTypeGo3 || repository.fetchingMsisdns.contains(msisdn)) {
            return@synchronized Completable.complete()
        }
        repository.fetchingMsisdns.add(msisdn)
        repository.getLorsaTixService.getLorsaTix(billingAccount, msisdn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(ApiErrorSingleTransformer.create())
            .map(repository.lorsaTixMapper)
            .doOnSuccess { releaseFetching(repository, msisdn) } // before the save, as PeldeRioRepositoryImpl
            .flatMapCompletable { usageSummary -> storeUsageSummary(msisdn, repository, usageSummary) }
            .doOnError { throwable -> onFetchError(repository, msisdn, throwable) }
            .doOnDispose { onFetchTerminate(repository, msisdn) }
    }

    private fun storeUsageSummary(
        msisdn: String,
        repository: LorsaTixRepository,
        it: LorsaTixEntity
    ): Completable {
        // The mapper leaves msisdn empty; setting it here gives the store its key.
        it.msisdn = msisdn
        return repository.lorsaTixStore.save(it)
    }

    private fun releaseFetching(repository: LorsaTixRepository, msisdn: String) {
        repository.fetchingMsisdns.removeItemSafely(msisdn)
    }

    private fun onFetchError(
        repository: LorsaTixRepository,
        msisdn: String,
        throwable: Throwable
    ) {
        repository.fetchingMsisdns.removeItemSafely(msisdn)
    }

    private fun onFetchTerminate(repository: LorsaTixRepository, msisdn: String) {
        repository.fetchingMsisdns.removeItemSafely(msisdn)
    }

}
