/*
 * Serves PeldeRio values per msisdn from a keyed cache and refreshes them from the network.
 * observeAccount reads the current cached value once; if it is missing or isFetchRequired says it
 * is stale, it removes the entry, emits an empty Option, runs updateAccount and then follows the
 * cache stream. updateAccount defers to fetchPeldeRioIfNeeded, which uses the inProgressMsisdns
 * list as a per-msisdn guard so a second fetch is not started while one is running. A fetch either
 * calls the info service and then, for postpaid numbers, the three billing services, or goes
 * straight to the billing services. storePeldeRio ends each fetch by dropping the guard and then
 * saving the result or reporting the error.
 */
package pelderio

import android.annotation.SuppressLint
import app.cache.KeyedCache
import app.format.NetworkConnectionUtils
import app.invoice.GetAccountEstimatedInvoiceResponse
import app.logging.Logger
import app.res.removeItemSafely
import apierror.ApiErrorSingleTransformer
import pelderio.PeldeRioResponse
import mapping.Mapper
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function3
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts
import lv.bite.manabite.network.services.api.accountestimatedinvoice.GetAccountEstimatedInvoiceService
import lv.bite.manabite.network.services.api.msisdnestimatedinvoice.GetMsisdnEstimatedInvoiceService
import lv.bite.manabite.network.services.api.pelderio.GetPeldeRioService
import lv.bite.manabite.network.services.api.unclearedamount.GetUnclearedAmountService
import retrofit2.HttpException
import option.Option
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import msisdnestimatedinvoice.GetMsisdnEstimatedInvoiceResponse
import unclearedamount.GetUnclearedAmountResponse

/**
 * Keeps one PeldeRio per msisdn string in peldeRioStore, fills it from the info service and,
 * for postpaid numbers, merges three billing amounts into it.
 */
class PeldeRioRepositoryImpl(
    private val logger: Logger,
    private val getPeldeRioService: GetPeldeRioService,
    private val getAccountEstimatedInvoiceService: GetAccountEstimatedInvoiceService,
    private val getMsisdnEstimatedInvoiceService: GetMsisdnEstimatedInvoiceService,
    private val getUnclearedAmountService: GetUnclearedAmountService,
    private val peldeRioStore: KeyedCache<String, PeldeRio>,
    private val peldeRioMapper: Mapper<PeldeRioResponse, PeldeRio>,
    private val networkConnectionUtils: NetworkConnectionUtils
) : BillingAccountRepository {

    // in progress fetches
    private var inProgressMsisdns = ArrayList<String>()

    companion object {
        private const val TAG = "MsisdnsInfoRepositoryImpl"

        // Age in milliseconds after which a cached PeldeRio counts as stale: 1000 * 30 = 30000, or
        // 30 seconds.
        private const val MSISDN_INFO_STALE_TIME: Long = 1000 * 30
    }

    override fun updateAccount(msisdn: BillingAccounts.BillingAccount.Msisdn): Completable {
        logger.debug(TAG, "fetchPeldeRio(), msisdn=$msisdn")

        // Deferring moves the in-progress check to subscribe time, so each subscription checks the
        // guard again instead of reusing a decision made when the Completable was built.
        return Completable.defer { fetchPeldeRioIfNeeded(msisdn) }
    }

    override fun observeAccount(msisdn: BillingAccounts.BillingAccount.Msisdn, shouldCheckForUpdates: Boolean): Observable<Option<PeldeRio>> {
        logger.debug(TAG, "getPeldeRio(), msisdn=$msisdn, shouldCheckForUpdates=$shouldCheckForUpdates")
        // Only the current cached value decides whether to fetch; later values come from the
        // stream returned by resolvePeldeRio.
        return peldeRioStore.observeByKey(msisdn.msisdn)
            .firstOrError()
            .toObservable()
            .flatMap { resolvePeldeRio(msisdn, shouldCheckForUpdates, it) }
    }

    private fun resolvePeldeRio(
        msisdn: BillingAccounts.BillingAccount.Msisdn,
        shouldCheckForUpdates: Boolean,
        it: Option<PeldeRio>
    ): ObservableSource<Option<PeldeRio>> {
        // a cached value that is still fresh is served as is, anything else is fetched again
        if (!it.isEmpty()) {
            val peldeRio = it.orDefault { createEmptyPeldeRio() }
            // A fresh value, a fetch already running, shouldCheckForUpdates being false or no
            // connection all keep the cached stream without removing the entry.
            if (!isFetchRequired(peldeRio, msisdn.msisdn, shouldCheckForUpdates)) {
                return peldeRioStore.observeByKey(msisdn.msisdn)
            }
        }

        // Observers first get the entry removed and an empty Option, which they can show as
        // loading. Then updateAccount runs; if a fetch is already pending it completes at once and
        // the stream simply waits for the store.
        return Observable.concat(
            peldeRioStore.removeByKey(msisdn.msisdn).andThen(Observable.just(Option.none())),
            updateAccount(msisdn).andThen(peldeRioStore.observeByKey(msisdn.msisdn))
        )
    }

    private fun createEmptyPeldeRio() = PeldeRio()

    override fun clear(): Completable {
        logger.debug(TAG, "clear()")
        // Dropping all marks lets the next updateAccount for any msisdn start a new fetch instead
        // of being skipped.
        inProgressMsisdns.clear()

        return peldeRioStore.clear()
    }

    /**
     * Fetch msisdn info unless a fetch for the same msisdn is already in progress
     */
    private fun fetchPeldeRioIfNeeded(msisdn: BillingAccounts.BillingAccount.Msisdn): Completable {
        // The check and the add run under one lock, so two subscriptions for the same msisdn
        // cannot both see it as free and both start a fetch.
        synchronized(this) {
            return when {
                // Tariff types that need the info call take this branch; all others fall through
                // to the billing-only branch below.
                !inProgressMsisdns.contains(msisdn.msisdn) && msisdn.tariffType.shouldFetchPeldeRio -> {
                    // mark msisdn as being fetched
                    inProgressMsisdns.add(msisdn.msisdn)

                    // The request runs on the io scheduler and results come back on the main
                    // thread. After the API error transform, any error is replaced by an empty
                    // PeldeRio, so a failed info call still lets the fetch finish and save.
                    getPeldeRioService
                        .getPeldeRio(msisdn.accountNumber, msisdn.msisdn)
                        .map(peldeRioMapper)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(ApiErrorSingleTransformer.create())
                        .onErrorResumeNext { emptyPeldeRioOnError(it) }
                        .map { attachMsisdn(msisdn, it) }
                        .flatMap { fetchPostpaidIfNeeded(msisdn, it) }
                        .storePeldeRio(msisdn)
                }
                // No info call is made here; the three billing amounts are merged into a new
                // PeldeRio built from the msisdn string alone.
                !inProgressMsisdns.contains(msisdn.msisdn) -> {
                    // mark msisdn as being fetched
                    inProgressMsisdns.add(msisdn.msisdn)

                    return fetchPostpaidPeldeRio(msisdn.accountNumber, msisdn.msisdn, PeldeRio(msisdn.msisdn))
                        .storePeldeRio(msisdn)
                }
                else -> {
                    // Fetch already pending so we wont do anything
                    Completable.complete()
                }
            }
        }
    }

    /**
     * The error is discarded; the caller then sets the msisdn on this default value.
     */
    private fun emptyPeldeRioOnError(error: Throwable) =
        Single.just(PeldeRio())

    private fun attachMsisdn(
        msisdn: BillingAccounts.BillingAccount.Msisdn,
        it: PeldeRio
    ): PeldeRio {
        // Sets the msisdn on the object in place, so the value saved later carries its msisdn even
        // when it came from the error fallback.
        return it.apply { this.msisdn = msisdn.msisdn }
    }

    private fun fetchPostpaidIfNeeded(
        msisdn: BillingAccounts.BillingAccount.Msisdn,
        it: PeldeRio
    ): SingleSource<PeldeRio> =
        if (it.type == PeldeRio.MsisdnType.POSTPAID) {
            fetchPostpaidPeldeRio(
                msisdn.accountNumber, msisdn.msisdn, it
            )
        } else {
            Single.just(it)
        }

    /**
     * Every ending drops the msisdn from inProgressMsisdns so later fetches are not blocked.
     * Errors are also reported to the store under that msisdn. The mark goes before the save: a
     * caller that removes the entry after the save then finds no fetch running and fetches again.
     */
    private fun Single<PeldeRio>.storePeldeRio(
        msisdn: BillingAccounts.BillingAccount.Msisdn
    ): Completable =
        this.doOnSuccess { clearInProgress(msisdn) }
            .flatMapCompletable { savePeldeRio(it) }
            .doOnError { onFetchError(msisdn, it) }
            .doOnDispose { onFetchFinally(msisdn) }


    /**
     * Runs only when the fetch is disposed before it ends. It drops the mark and starts a new
     * fetch for the same msisdn with its own subscription.
     */
    private fun onFetchFinally(msisdn: BillingAccounts.BillingAccount.Msisdn) {
        inProgressMsisdns.removeItemSafely(msisdn.msisdn)

        subscribeToFetch(msisdn)
    }

    private fun savePeldeRio(it: PeldeRio): CompletableSource {
        return peldeRioStore.save(it)
    }

    /**
     * Runs on success before the save, which is the order the comment on storePeldeRio relies on.
     */
    private fun clearInProgress(msisdn: BillingAccounts.BillingAccount.Msisdn) {
        inProgressMsisdns.removeItemSafely(msisdn.msisdn)

    }

    private fun onFetchError(
        msisdn: BillingAccounts.BillingAccount.Msisdn,
        err: Throwable
    ) {
        // With the mark gone, a failed fetch does not block the next updateAccount for this
        // msisdn.
        inProgressMsisdns.removeItemSafely(msisdn.msisdn)
        peldeRioStore.reportError(msisdn.msisdn, err)
    }

    @SuppressLint("CheckResult")
    private fun subscribeToFetch(msisdn: BillingAccounts.BillingAccount.Msisdn) {
        logger.debug(TAG, "subscribeToFetchPeldeRio(), msisdn=$msisdn")
        // The returned Disposable is not kept, so this restarted fetch runs apart from any
        // caller's subscription.
        updateAccount(msisdn).subscribe({
            onFetchComplete()
        }, {
            onSubscribeError(it)
        })
    }

    private fun onSubscribeError(it: Throwable) {
    }

    private fun onFetchComplete() {
    }

    private fun fetchPostpaidPeldeRio(
        billingAccount: String,
        msisdn: String,
        peldeRio: PeldeRio
    ): Single<PeldeRio> {

        logger.debug(
            TAG,
            "getPostpaidPeldeRio(), billingAccount=$billingAccount, peldeRio=$peldeRio"
        )

        // zip subscribes to all three requests, which each run on the io scheduler, and merges
        // only when all three succeed. Any error the fallbacks do not turn into a value fails the
        // whole Single, which storePeldeRio then reports.
        return Single.zip(
            fetchAccountEstimatedInvoice(billingAccount),
            fetchMsisdnEstimatedInvoice(billingAccount, msisdn),
            fetchUnclearedAmount(billingAccount),

            Function3<GetAccountEstimatedInvoiceResponse, GetMsisdnEstimatedInvoiceResponse, GetUnclearedAmountResponse, PeldeRio>
            { estimatedInvoice, msisdnEstimatedInvoice, unclearedAmount ->
                mergeEstimatedInvoices(
                    peldeRio, estimatedInvoice, msisdnEstimatedInvoice, unclearedAmount
                )
            }
        )
    }

    /**
     * Mutates and returns the PeldeRio it is given rather than a copy.
     */
    private fun mergeEstimatedInvoices(
        peldeRioResponse: PeldeRio,
        getAccountEstimatedInvoiceResponse: GetAccountEstimatedInvoiceResponse,
        getMsisdnEstimatedInvoiceResponse: GetMsisdnEstimatedInvoiceResponse,
        getUnclearedAmountResponse: GetUnclearedAmountResponse
    ): PeldeRio {
        // The billing amounts replace whatever was already on these fields. For example, with a
        // 403 from the uncleared amount service, currentInvoice becomes null and sumToPay becomes
        // 0f.
        return peldeRioResponse.apply {
            accountEstimatedAmount = getAccountEstimatedInvoiceResponse.getEstimatedAmount()
            msisdnEstimatedAmount = getMsisdnEstimatedInvoiceResponse.estimatedAmount
            currentInvoice = getUnclearedAmountResponse.unclearedAmount
            sumToPay = getUnclearedAmountResponse.unclearedAmountValue
        }
    }

    private fun fetchAccountEstimatedInvoice(billingAccount: String): Single<GetAccountEstimatedInvoiceResponse> {
        logger.debug(TAG, "getAccountEstimatedInvoice(), billingAccount=$billingAccount")
        return getAccountEstimatedInvoiceService.getEstimatedInvoice(billingAccount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(ApiErrorSingleTransformer.create())
            .onErrorResumeNext { accountEstimatedInvoiceErrorFallback(it) }
    }

    private fun accountEstimatedInvoiceErrorFallback(it: Throwable): Single<GetAccountEstimatedInvoiceResponse> {
        return when (it) {
            is HttpException -> when (it.code()) {
                // A 403 becomes an estimate of 0f and a 500 becomes a null estimate. Other HTTP
                // codes and non-HTTP errors are passed on and fail the zip.
                403 -> Single.just(GetAccountEstimatedInvoiceResponse(0f))
                500 -> Single.just(GetAccountEstimatedInvoiceResponse(null))
                else -> Single.error(it)
            }
            else -> Single.error(it)
        }
    }

    private fun fetchMsisdnEstimatedInvoice(
        billingAccount: String,
        msisdn: String
    ): Single<GetMsisdnEstimatedInvoiceResponse> {
        logger.debug(
            TAG,
            "getMsisdnEstimatedInvoice(), billingAccount=$billingAccount, msisdn=$msisdn"
        )
        return when {
            // An empty msisdn makes no request and gives a null estimate.
            msisdn.isEmpty() -> Single.just(
                GetMsisdnEstimatedInvoiceResponse(
                    null
                )
            )
            else -> getMsisdnEstimatedInvoiceService.getEstimatedInvoice(billingAccount, msisdn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ApiErrorSingleTransformer.create())
                .onErrorResumeNext { msisdnEstimatedInvoiceErrorFallback(it) }
        }
    }

    private fun msisdnEstimatedInvoiceErrorFallback(it: Throwable): Single<GetMsisdnEstimatedInvoiceResponse> {
        return when (it) {
            is HttpException -> when (it.code()) {
                // Only a 403 is turned into a value here, as 0f. Unlike the account estimate, a
                // 500 fails the zip.
                403 -> Single.just(GetMsisdnEstimatedInvoiceResponse(0f))

                else -> Single.error(it)
            }

            else -> Single.error(it)
        }
    }

    private fun fetchUnclearedAmount(billingAccount: String): Single<GetUnclearedAmountResponse> {
        logger.debug(TAG, "getUnclearedAmount(), billingAccount=$billingAccount")
        return getUnclearedAmountService.getUnclearedAmount(billingAccount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(ApiErrorSingleTransformer.create())
            .onErrorResumeNext { fallbackOnUnclearedAmountError(it) }
    }

    private fun fallbackOnUnclearedAmountError(it: Throwable): SingleSource<GetUnclearedAmountResponse> =
        when {
            // A 403 gives a null uncleared amount and a sumToPay of 0f; any other error is passed
            // on.
            it is HttpException && it.code() == 403 -> Single.just(
                GetUnclearedAmountResponse(
                    null, 0f
                )
            )

            else -> Single.error(it)
        }

    private fun isFetchRequired(
        it: PeldeRio,
        msisdn: String,
        shouldCheckForUpdates: Boolean
    ): Boolean {
        // All four conditions must hold. With lastUpdateTime 40 s ago, 40000 > 30000 and a fetch
        // is needed; at 20 s ago it is not. A running fetch, shouldCheckForUpdates being false or
        // no connection each rule out a new fetch whatever the age.
        return System.currentTimeMillis() - it.lastUpdateTime > MSISDN_INFO_STALE_TIME && !inProgressMsisdns.contains(
            msisdn
        ) && shouldCheckForUpdates && networkConnectionUtils.isConnected()
    }
}
