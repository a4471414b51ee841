/*
 * Resolves a content Uri for an invoice PDF, reusing a file already on disk and downloading it
 * otherwise. getSingle takes the first selected billing account and passes its account number,
 * with params, to getPdfFileUri. That method asks InvoicePdfFiles for the file and its Uri. If
 * either is unusable, it calls InvoicesRepository.getInvoicePdf, and toFileUriResult writes the
 * body to the same path. A missing Uri comes back as Option.none, while errors from the account
 * stream or the download come back as Single errors.
 */
package app.interactors

import android.net.Uri
import app.format.InvoicePdfFiles
import app.invoices.InvoicesRepository
import app.logging.Logger
import io.reactivex.Single
import java.io.File
import interactor.SingleInteractor
import okhttp3.ResponseBody
import retrofit2.Response
import option.Option
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount

class GetInvoicePdfFileInteractor(private val getSelectedBillingAccountInteractor: GetSelectedBillingAccountInteractor,
                                  private val invoicesRepository: InvoicesRepository,
                                  private val invoicesPdfFilesUtils: InvoicePdfFiles,
                                  private val logger: Logger): SingleInteractor<String, Option<Uri>> {

    companion object {
        private const val LOG_TAG: String = "GetInvoicePdfFileInteractor"

        /**
         * The account number is the key used both for the local file path and for the download
         * request.
         */
        private fun extractBillingAccountId(billingAccountsItem: BillingAccount): String = billingAccountsItem.accountNumber

        // Returns the cached pdf file uri, or downloads the invoice pdf when no usable file exists yet
        private fun getPdfFileUri(interactor: GetInvoicePdfFileInteractor, params: String, billingAccount: String): Single<Option<Uri>> {
            val pdfFile: File = interactor.invoicesPdfFilesUtils.getPdfFile(billingAccount, params)
            val pdfFileUri: Uri? = interactor.invoicesPdfFilesUtils.getUriForFile(pdfFile)

            interactor.logger.debug(LOG_TAG, "getSingle() pdf file exists=${pdfFile.exists()}, uri valid=${pdfFileUri != null}")

            // Both checks are needed. A file that exists but has no Uri is downloaded again to the
            // same path instead of being returned.
            return if (pdfFile.exists() && pdfFileUri != null) {
                interactor.logger.debug(LOG_TAG, "getSingle() pdf file exists, uri valid, returning file uri")
                Single.just(Option.some(pdfFileUri))
            }
            else {
                interactor.logger.debug(LOG_TAG, "getSingle() pdf file does not exist or file uri invalid, downloading")

                interactor.invoicesRepository.getInvoicePdf(billingAccount, params).map { processResponse(interactor, pdfFile, it) }
            }
        }

        private fun processResponse(interactor: GetInvoicePdfFileInteractor, pdfFile: File, it: Response<ResponseBody>): Option<Uri> = interactor.toFileUriResult(it, pdfFile)
    }

    private fun toFileUriResult(response: Response<ResponseBody>, pdfFile: File): Option<Uri> {
        val isResponseSuccessful = response.isSuccessful

        logger.debug(LOG_TAG, "toFileUriResult() isResponseSuccessful=${isResponseSuccessful}")

        // An unsuccessful status, or a successful one with no body, leaves inputStream null. The
        // result is then Option.none and the file is not written.
        val inputStream = if (isResponseSuccessful) response.body()?.byteStream() else null
        val sourceFile = inputStream?.let { invoicesPdfFilesUtils.writeToFile(it, pdfFile) }

        val fileUri = sourceFile?.let { file -> invoicesPdfFilesUtils.getUriForFile(file) }

        return if (fileUri != null) {
            logger.debug(LOG_TAG, "toFileUriResult() success, returning file uri")
            Option.some(fileUri)
        }
        else {
            logger.debug(LOG_TAG, "toFileUriResult() failure")
            Option.none()
        }
    }

    override fun getSingle(params: String): Single<Option<Uri>> {
        logger.debug(LOG_TAG, "getSingle() params=$params")

        // firstOrError keeps only the first selected account. If the stream completes with none
        // selected, the Single fails with NoSuchElementException, and if it never emits one, the
        // Single never completes.
        return getSelectedBillingAccountInteractor.getStream().firstOrError()
                .map { selectedBillingAccount -> extractBillingAccountId(selectedBillingAccount) }
                .flatMap { billingAccountId -> getPdfFileUri(this, params, billingAccountId) }
    }
}
