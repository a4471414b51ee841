/*
 * Produces the invoice details for one document of the currently selected billing account.
 * getStream maps each selected account to its account number, then switches to a combined stream
 * of the repository's details, the invoice list, the edit permission and the PAYMENTS feature. The
 * injected mapper merges these four into one InvoiceDetails on every update.
 */
package app.invoicedetails

import app.interactors.GetSelectedBillingAccountInteractor
import app.invoice.ui.Invoice
import app.creditlimit.transformer.OptionalValueTransformer
import app.logging.Logger
import app.brirara.inject.Features
import app.brirara.inject.GetFeatureInteractor
import billing.permissions.HasInvoicesEditPermissionInteractor
import interactor.ObservableInteractor
import invoicedetails.InvoiceDetailsEntity
import invoicedetails.InvoiceDetailsRepository
import invoices.InvoicesInfoParams
import io.reactivex.Observable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts
import mapper.InvoiceDetailsMapper
import option.Option

class GetInvoiceDetailsInteractor(
    private val logger: Logger,
    private val getSelectedBillingAccountInteractor: GetSelectedBillingAccountInteractor,
    private val invoiceDetailsRepository: InvoiceDetailsRepository,
    private val getInvoicesInteractor: ObservableInteractor<InvoicesInfoParams, Option<ArrayList<Invoice>>>,
    private val hasInvoicesEditPermissionInteractor: HasInvoicesEditPermissionInteractor,
    private val getFeatureInteractor: GetFeatureInteractor,
    private val invoiceDetailsMapper: InvoiceDetailsMapper<InvoiceDetailsEntity, ArrayList<Invoice>, Boolean, Features.Feature, InvoiceDetails>,
) : ObservableInteractor<InvoiceDetailsInfoParams, InvoiceDetails> {
    override fun getStream(params: InvoiceDetailsInfoParams): Observable<InvoiceDetails> {
        logger.debug("GetInvoiceDetailsInteractor", "getStream()")
        return getSelectedBillingAccountInteractor.getStream()
            .map { account -> account.toAccountNumber() }
            .switchMap { accountNumber ->
                getInvoiceDetailsEntitiesForAccountNumber(accountNumber, params)
            }
    }

    private fun BillingAccounts.BillingAccount.toAccountNumber(): String {
        return accountNumber
    }

    private fun getInvoiceDetailsEntitiesForAccountNumber(
        accountNumber: String,
        params: InvoiceDetailsInfoParams,
    ): Observable<InvoiceDetails> {
        // Nothing is emitted until each of the four sources has emitted once; after that, an
        // emission from any source re-runs the mapper with the latest value of all four, in the
        // order of its type parameters.
        return Observable.combineLatest(
            invoiceDetailsRepository.getInvoiceDetails(accountNumber, params.documentId),
            getInvoicesInteractor.getStream(InvoicesInfoParams(params.shouldFallbackToBillingAccount))
                .compose(OptionalValueTransformer.create<ArrayList<Invoice>>()),
            hasInvoicesEditPermissionInteractor.getStream(),
            getFeatureInteractor.getStream(Features.Feature.FeatureType.PAYMENTS),
            invoiceDetailsMapper
        )
    }

    companion object
}
