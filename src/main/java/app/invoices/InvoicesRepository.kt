/*
 * Serves one billing account's invoices from the keyed store and refreshes them from
 * GetInvoicesService when they are missing or stale. getInvoices reads the cached value once, then
 * either streams the cache, or clears the entry, emits an empty Option, fetches and streams the
 * saved result. fetchInvoices maps and saves the response, and uses fetchingAccounts so a repeat
 * call during a fetch does nothing. clearInvoices empties both that list and the store.
 */
package app.invoices

import apierror.ApiErrorSingleTransformer
import app.cache.KeyedCache
import app.format.NetworkConnectionUtils
import app.logging.Logger
import app.res.removeItemSafely
import invoices2.GetInvoicesResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lv.bite.manabite.network.services.api.invoices.GetInvoicePdfFileService
import lv.bite.manabite.network.services.api.invoices.GetInvoicesService
import mapping.Mapper
import okhttp3.ResponseBody
import option.Option
import retrofit2.HttpException
import retrofit2.Response

class InvoicesRepository(
    private val logger: Logger,
    private val getInvoicesService: GetInvoicesService,
    private val getInvoicePdfFileService: GetInvoicePdfFileService,
    private val invoicesStore: KeyedCache<String, Invoices>,
    private val invoicesMapper: Mapper<GetInvoicesResponse, Invoices>,
    private val networkConnectionUtils: NetworkConnectionUtils
) {

    companion object {
        /**
         * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
         */
        const val AGE_LIMIT = 5 * 60 * 1000L
    }

    /**
     * Accounts with a request in flight. An account is added when the fetch is subscribed, and is
     * removed on completion, error, dispose or clearInvoices.
     */
    private var fetchingAccounts = arrayListOf<String>()

    /**
     * True only when the snapshot is older than AGE_LIMIT, no fetch for the account is running,
     * and the device is online. For example, saved at 1000 and checked at 302000, the age is
     * 301000, which exceeds 300000, so a connected, idle account refreshes.
     */
    private fun shouldRefresh(
        invoices: Invoices,
        billingAccount: String
    ): Boolean {
        return (System.currentTimeMillis() - invoices.lastUpdateTime) > AGE_LIMIT
            && !fetchingAccounts.contains(billingAccount)
            && networkConnectionUtils.isConnected()
    }

    fun clearInvoices(): Completable {
        logger.debug(
            "InvoicesRepository",
            "clear()"
        )
        // Emptied here too, so a fetch still registered when the store is wiped does not make the
        // next fetchInvoices for that account complete without fetching.
        fetchingAccounts.clear()
        return invoicesStore.clear()
    }

    fun fetchInvoices(
        billingAccount: String
    ): Completable {
        logger.debug(
            "InvoicesRepository",
            "fetchInvoices(), billingAccount=$billingAccount"
        )
        // A second call while a fetch runs completes at once without fetching. Deferred so the
        // account is marked on subscription: a chain dropped before it subscribes marks nothing.
        return Completable.defer { if (!fetchingAccounts.contains(billingAccount)) {
            fetchingAccounts.add(billingAccount)
            getInvoicesService
                .getInvoices(billingAccount)
                .compose(ApiErrorSingleTransformer.create())
                .onErrorResumeNext { error: Throwable ->
                    // A 403 is treated as an account without invoices
                    if ((error is HttpException) && (error.code() == 403)) {
                        Single.just(GetInvoicesResponse(billingAccount, arrayListOf()))
                    } else {
                        Single.error<GetInvoicesResponse>(error)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // The requested account overrides the response value, so the stored key
                    // matches the key observed in getInvoices.
                    it.billingAccount = billingAccount
                    // A response with missing fields throws IncorrectParameterException here,
                    // which reaches doOnError and removes the account from fetchingAccounts.
                    invoicesMapper.apply(it)
                }
                .flatMapCompletable {
                    // The Completable completes only after the save, so the observeByKey chained
                    // after it in getInvoices starts on the stored entry.
                    invoicesStore
                        .save(it)
                }
                .doOnComplete {
                    fetchingAccounts.removeItemSafely(billingAccount)
                }
                .doOnError {
                    fetchingAccounts.removeItemSafely(billingAccount)
                }
                .doOnDispose {
                    fetchingAccounts.removeItemSafely(billingAccount)
                }
        } else {
            Completable.complete()
        } }
    }

    fun getInvoicePdf(
        billingAccount: String,
        documentId: String
    ): Single<Response<ResponseBody>> {
        // Passes the PDF request straight to the service, with no caching, scheduling or error
        // mapping in this class.
        return getInvoicePdfFileService.getInvoicePdfFile(billingAccount, documentId)
    }

    fun getInvoices(
        billingAccount: String
    ): Observable<Option<Invoices>> {
        logger.debug(
            "InvoicesRepository",
            "getInvoices()"
        )
        // firstOrError takes only the current cached state to pick a branch, and the chosen stream
        // then keeps observing. An empty entry, or one that passes shouldRefresh, is removed
        // first, so the concatenation emits Option.none(), which toResources turns into Loading.
        // If the fetch fails, the returned Observable ends with that error.
        return invoicesStore
            .observeByKey(billingAccount)
            .firstOrError()
            .toObservable()
            .flatMap { invoices ->
                if (invoices.isEmpty()
                    || invoices
                        .orDefault(::Invoices)
                        .let { shouldRefresh(it, billingAccount) }
                ) {
                    // Show: [Loading]; Fetch fresh data; [Fresh data]
                    Observable.concat(
                        invoicesStore
                            .removeByKey(billingAccount)
                            .andThen(Observable.just(Option.none())),
                        fetchInvoices(billingAccount)
                            .andThen(invoicesStore.observeByKey(billingAccount))
                    )
                } else {
                    // Use cached data
                    invoicesStore.observeByKey(billingAccount)
                }
            }
    }

}
