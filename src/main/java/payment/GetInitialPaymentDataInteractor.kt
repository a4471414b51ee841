/*
 * Builds the starting payment data for the selected number as one RxJava Single. getSingle stores
 * its argument in a field, takes the first selected msisdn and reads its account info once, then
 * branches on type. Prepaid gets fixed data. Other types either take the amount straight from the
 * account info or, when an argument was given, look up the invoice whose document id equals it.
 */
package payment

import app.creditlimit.transformer.OptionalValueTransformer
import interactor.SingleInteractor
import app.invoices.Invoices
import app.invoices.InvoicesRepository
import app.logging.Logger
import msisdn.GetSelectedMsisdnInteractor
import io.reactivex.Single
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts
import pelderio.BillingAccountRepository
import pelderio.PeldeRio
import pelderio.PeldeRio.MsisdnType

class GetInitialPaymentDataInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val invoicesRepository: InvoicesRepository,
    private val msisdnsInfoRepository: BillingAccountRepository
) : SingleInteractor<String, InitialPaymentData> {

    /**
     * Written by each getSingle call and read later inside the chain, so it holds the latest
     * call's argument. It is compared with invoice document ids, not account numbers.
     */
    private var billingAccount: String? = null

    override fun getSingle(params: String?): Single<InitialPaymentData> {
        logger.debug(TAG, "getSingle(), params=$params")
        billingAccount = params
        // Only the first emitted msisdn is used. An empty stream fails the Single with
        // NoSuchElementException.
        return getSelectedMsisdnInteractor.stream
            .firstOrError()
            .flatMap { msisdn: BillingAccounts.BillingAccount.Msisdn -> resolveMsisdn(msisdn) }
    }

    private fun resolveMsisdn(msisdn: BillingAccounts.BillingAccount.Msisdn): Single<out InitialPaymentData> {
        return msisdnsInfoRepository.observeAccount(msisdn, false)
            .compose(OptionalValueTransformer.create())
            .firstOrError()
            .flatMap { peldeRio: PeldeRio -> selectByMsisdnType(msisdn, peldeRio) }

    }

    private fun selectByMsisdnType(
        msisdn: BillingAccounts.BillingAccount.Msisdn,
        peldeRio: PeldeRio
    ): Single<out InitialPaymentData> {
        return when (peldeRio.type) {
            MsisdnType.PREPAID -> prepaidData
            else -> getPostpaidData(msisdn.accountNumber, peldeRio)
        }

    }

    /**
     * The parameter is the msisdn's account number, used for the invoice query, while
     * this.billingAccount is the field holding the requested document id.
     */
    private fun getPostpaidData(
        billingAccount: String,
        peldeRio: PeldeRio
    ): Single<out InitialPaymentData> {
        logger.debug(GetInitialPaymentDataInteractor.TAG, "getPostpaidData(), billingAccount=$billingAccount, peldeRio=$peldeRio")
        // Without a requested document the data comes straight from the msisdn info
        if (this.billingAccount == null) {
            // A missing sumToPay becomes 0f.
            return Single.just(
                InitialPaymentData(
                    amountToPay = peldeRio.sumToPay ?: 0f,
                    invoiceDocumentId = peldeRio.currentInvoice,
                    msisdnType = MsisdnType.POSTPAID
                )
            )

        }
        // Keeps the first invoice item whose documentId equals the field. For example, with field
        // "D2" and items D1 and D2, the second item is used. No match fails with
        // NoSuchElementException.
        return invoicesRepository.getInvoices(billingAccount)
            .compose(OptionalValueTransformer.create())
            .flatMapIterable { invoices: Invoices -> invoiceDetails(invoices) }
            .filter { invoiceDetails: Invoices.Item -> matchesBillingAccount(invoiceDetails) }
            .firstOrError()
            .map { invoiceDetails: Invoices.Item -> toInitialPaymentData(invoiceDetails) }
    }

    private val prepaidData: Single<out InitialPaymentData>
        get() {
            logger.debug(GetInitialPaymentDataInteractor.TAG, "getPrepaidData()")
            return Single.just(
                InitialPaymentData(
                    amountToPay = 4f,
                    invoiceDocumentId = null,
                    msisdnType = MsisdnType.PREPAID
                )
            )
        }

    private fun invoiceDetails(
        invoices: Invoices
    ): Iterable<Invoices.Item> {
        // A null item list counts as empty, which ends the chain with an error.
        return invoices.items.orEmpty()
    }

    private fun matchesBillingAccount(
        invoiceDetails: Invoices.Item
    ): Boolean {
        return (invoiceDetails.documentId == billingAccount)
    }

    private fun toInitialPaymentData(
        invoiceDetails: Invoices.Item
    ): InitialPaymentData {
        // The invoice's reference, not its documentId, becomes the result's invoiceDocumentId.
        return InitialPaymentData(
            amountToPay = invoiceDetails.amountToPay,
            invoiceDocumentId = invoiceDetails.reference,
            msisdnType = MsisdnType.POSTPAID
        )
    }

    companion object {
        private const val TAG = "GetInitialPaymentDataInteractor"
    }
}
