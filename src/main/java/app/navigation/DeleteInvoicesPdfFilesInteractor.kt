/*
 * Wraps deletion of all invoice PDF files in a Completable that runs lazily, only when subscribed.
 */
package app.navigation

import app.format.InvoicePdfFiles
import interactor.Interactor
import app.logging.Logger
import io.reactivex.Completable

class DeleteInvoicesPdfFilesInteractor(
    private val logger: Logger,
    private val invoicesPdfFilesUtils: InvoicePdfFiles
) : Interactor {

    /**
     * onErrorComplete turns any deletion failure into normal completion, so the splash startup
     * merge never fails because of this source.
     */
    override fun request(): Completable {
        logger.debug(TAG, "request()")
        return Completable.fromAction { invoicesPdfFilesUtils.deleteAllPdfFiles() }
            .onErrorComplete()
    }

    companion object {
        private const val TAG = "DeleteInvoicesPdfFilesInteractor"
    }
}
