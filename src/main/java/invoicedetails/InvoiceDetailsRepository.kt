/*
 * Serves one invoice's details from a local keyed store and downloads them only when none are
 * cached or the cached copy is over a week old. getInvoiceDetails checks the store's first value
 * and may run fetchInvoiceDetails to download, map and save. It then keeps observing the store, so
 * later saves reach the subscriber. pendingDocumentIds is shared by both paths and blocks a second
 * fetch of an id already in flight.
 */
package invoicedetails

import apierror.ApiErrorSingleTransformer
import app.cache.KeyedCache
import app.creditlimit.transformer.OptionalValueTransformer
import app.format.NetworkConnectionUtils
import app.logging.Logger
import app.res.removeItemSafely
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lv.bite.manabite.network.services.api.invoices.details.GetInvoiceDetailsService
import mapping.Mapper
import responses.GetInvoicesResponse

class InvoiceDetailsRepository(
    private val logger: Logger,
    private val getInvoiceDetailsService: GetInvoiceDetailsService,
    private val invoiceDetailsEntityStore: KeyedCache<String, InvoiceDetailsEntity>,
    private val invoiceDetailsEntityMapper: Mapper<GetInvoicesResponse, InvoiceDetailsEntity>,
    private val networkConnectionUtils: NetworkConnectionUtils
) {

    /**
     * Ids with a request in flight. An id is added as soon as fetchInvoiceDetails is called and
     * removed when the returned request completes, fails or is disposed.
     */
    private val pendingDocumentIds = ArrayList<String>()

    private fun fetchInvoiceDetails(
        billingAccount: String,
        documentId: String
    ): Completable {
        logger.debug(
            "InvoiceDetailsRepository",
            "fetchInvoiceDetails(), documentId=$documentId, billingAccount=$billingAccount"
        )

        // A duplicate call completes at once without a request. Its caller moves straight on to
        // observing the store, where the first request's save lands.
        return if (!pendingDocumentIds.contains(documentId)) {

            pendingDocumentIds.add(documentId)
            return getInvoiceDetailsService.getInvoiceDetails(billingAccount, documentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ApiErrorSingleTransformer.create())
                .map(invoiceDetailsEntityMapper)
                .flatMapCompletable {
                    // The mapper leaves documentId empty, so the requested id is set here to make
                    // the saved entity's key match the one observeByKey uses.
                    it.documentId = documentId
                    invoiceDetailsEntityStore.save(it)
                }
                .doOnComplete {
                    pendingDocumentIds.removeItemSafely(documentId)
                }.doOnError {
                    pendingDocumentIds.removeItemSafely(documentId)

                }
                .doOnDispose {
                    pendingDocumentIds.removeItemSafely(documentId)

                }
        } else
            Completable.complete()
    }

    /**
     * For example, an entity fetched eight days ago while online and not already loading is stale.
     * Offline, the old copy is kept instead of starting a request.
     */
    private fun isStale(entity: InvoiceDetailsEntity, documentId: String): Boolean =
        (System.currentTimeMillis() - entity.fetchedAt > WEEK_IN_MILLIS) && !pendingDocumentIds.contains(
            documentId
        ) && networkConnectionUtils.isConnected()

    private fun createEmptyEntity(): InvoiceDetailsEntity {
        return InvoiceDetailsEntity()
    }

    fun getInvoiceDetails(
        billingAccount: String,
        documentId: String
    ): Observable<InvoiceDetailsEntity> {
        logger.debug(
            "InvoiceDetailsRepository",
            "getInvoiceDetails()"
        )

        // Only the store's first value decides whether to fetch. If the store stream ends without
        // any value, firstOrError emits an error.
        return invoiceDetailsEntityStore.observeByKey(documentId)
            .firstOrError()
            .toObservable()
            .flatMap { entityOpt ->

                if (entityOpt.isEmpty() || isStale(entityOpt.orDefault  { createEmptyEntity()
                }, documentId))
                    fetchInvoiceDetails(
                        billingAccount,
                        documentId
                    ).andThen(invoiceDetailsEntityStore.observeByKey(documentId))
                else
                    invoiceDetailsEntityStore.observeByKey(documentId)
            }// from here on we only observe the current store
            .compose(OptionalValueTransformer.create())
    }

    companion object {
        private const val WEEK_IN_MILLIS = 604800000L
    }
}
