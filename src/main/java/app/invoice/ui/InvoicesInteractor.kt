/*
 * Builds a stream of invoice lists for either the selected billing account or the selected msisdn,
 * chosen by the fallback flag in the params. The billing-account path switches on each selected
 * account and combines that account's invoices with the list of all billing accounts, then passes
 * both to postPaidInvoicesMapper. The msisdn path switches on the selected msisdn option, then on
 * that msisdn's account info. A PREPAID type goes through top-up history and topUpHistoryMapper,
 * and any other type goes through the same postpaid combination. Every step uses switchMap, so a
 * new selection drops the inner stream for the previous one.
 */
package app.invoice.ui

import interactor.ObservableInteractor
import interactor.StreamInteractor
import app.interactors.GetSelectedBillingAccountInteractor
import app.invoices.Invoices
import app.invoices.InvoicesRepository
import app.logging.Logger
import mapping.Mapper
import invoices.InvoicesInfoParams
import io.reactivex.Observable
import io.reactivex.ObservableSource
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn
import pelderio.BillingAccountRepository
import pelderio.PeldeRio
import msisdn.GetSelectedMsisdnOptionInteractor
import option.Option
import topup.TopUpHistory
import msisdnstopuphistory.MsisdnsTopUpHistoryRepository

class InvoicesInteractor(
    private val logger: Logger,
    private val msisdnsInfoRepository: BillingAccountRepository,
    private val msisdnsTopUpHistoryRepository: MsisdnsTopUpHistoryRepository,
    private val invoicesRepository: InvoicesRepository,
    private val getSelectedBillingAccountInteractor: GetSelectedBillingAccountInteractor,
    private val getSelectedMsisdnOptionInteractor: GetSelectedMsisdnOptionInteractor,
    private val topUpHistoryMapper: Mapper<Option<TopUpHistory>, Observable<Option<ArrayList<Invoice>>>>,
    private val postPaidInvoicesMapper: (Option<Invoices>, ArrayList<BillingAccounts.BillingAccount>) -> Observable<Option<ArrayList<Invoice>>>,
    private val getAllBillingAccountsInteractor: StreamInteractor<ArrayList<BillingAccounts.BillingAccount>>
) : ObservableInteractor<InvoicesInfoParams, Option<ArrayList<Invoice>>> {

    companion object {
        private const val TAG = "GetInvoicesInteractor"
        /**
         * getStream compares the params flag against this constant, so true selects the
         * billing-account path and false selects the msisdn path.
         */
        private const val FALLBACK_TO_BILLING_ACCOUNT = true
    }

    private fun invoicesForBillingAccount(): Observable<Option<ArrayList<Invoice>>> {
        logger.debug(TAG, "getInvoicesUsingBillingAccount()")
        // A newly selected account cancels the invoice subscription for the previous one before
        // the new one starts.
        return getSelectedBillingAccountInteractor.getStream()
            .switchMap { streamForBillingAccount(it) }
    }

    private fun streamForBillingAccount(selectedBillingAccount: BillingAccount): ObservableSource<out Option<ArrayList<Invoice>>> {
        return postPaidInvoicesStream(selectedBillingAccount.accountNumber)
    }

    private fun invoicesForMsisdn(): Observable<Option<ArrayList<Invoice>>> {
        logger.debug(TAG, "getInvoicesUsingMsisdn()")
        return getSelectedMsisdnOptionInteractor.getStream()
            .switchMap { streamForMsisdn(it) }
    }

    private fun streamForMsisdn(selectedMsisdnOption: Option<Msisdn>): ObservableSource<Option<ArrayList<Invoice>>> {
        // With no selected msisdn this emits Some(empty list), not None, so the screen shows an
        // empty but loaded list.
        return selectedMsisdnOption.fold(
            { msisdnInvoicesStream(it) },
            { emptyInvoicesStream() }
        )
    }

    private fun msisdnInvoicesStream(selectedMsisdn: Msisdn): Observable<Option<ArrayList<Invoice>>> {
        return msisdnsInfoRepository.observeAccount(selectedMsisdn, false)
            .switchMap { streamForPeldeRio(selectedMsisdn, it) }
    }

    private fun streamForPeldeRio(
        selectedMsisdn: Msisdn,
        peldeRioOption: Option<PeldeRio>
    ): ObservableSource<Option<ArrayList<Invoice>>> {
        return peldeRioOption.fold(
            { selectInvoiceSource(selectedMsisdn, it) },
            { emptyStream() }
        )
    }

    private fun selectInvoiceSource(
        selectedMsisdn: Msisdn,
        peldeRio: PeldeRio
    ): Observable<Option<ArrayList<Invoice>>> {
        // Every type other than PREPAID, including types added later, falls through to the
        // postpaid path keyed by the msisdn's account number.
        return when (peldeRio.type) {
            PeldeRio.MsisdnType.PREPAID -> {
                msisdnsTopUpHistoryRepository.getTopUpHistory(selectedMsisdn.accountNumber, selectedMsisdn.msisdn)
                    .switchMap(topUpHistoryMapper)
            }
            else -> postPaidInvoicesStream(selectedMsisdn.accountNumber)
        }
    }

    /**
     * None here means the account info is missing, which is unlike emptyInvoicesStream's
     * Some(empty list). The view model treats None as still loading.
     */
    private fun emptyStream(): Observable<Option<ArrayList<Invoice>>> {
        return Observable.just(Option.none())
    }

    private fun emptyInvoicesStream(): Observable<Option<ArrayList<Invoice>>> {
        return Observable.just(Option.some(ArrayList()))
    }

    private fun postPaidInvoicesStream(selectedBillingAccount: String): Observable<Option<ArrayList<Invoice>>> {
        logger.debug(TAG, "getPostPaidInvoicesCombinedStream(), selectedBillingAccount=$selectedBillingAccount")
        // combineLatest emits nothing until both sources have emitted once, then re-emits the pair
        // whenever either source changes. The switchMap keeps only the mapper stream for the
        // newest pair.
        return Observable.combineLatest<Option<Invoices>, ArrayList<BillingAccounts.BillingAccount>, Pair<Option<Invoices>, ArrayList<BillingAccounts.BillingAccount>>>(
            invoicesRepository.getInvoices(selectedBillingAccount),
            getAllBillingAccountsInteractor.getStream(),
            ::withAllBillingAccounts
        ).switchMap { mapCombinedInvoices(it) }
    }

    /**
     * This generic pair builder serves as combineLatest's combiner through a function reference.
     */
    private fun <A, B> withAllBillingAccounts(t: A, u: B) = t to u

    private fun mapCombinedInvoices(p: Pair<Option<Invoices>, ArrayList<BillingAccounts.BillingAccount>>): ObservableSource<Option<ArrayList<Invoice>>> {
        return p.let {
            val (invoices, billingAccounts) = it
            postPaidInvoicesMapper(invoices, billingAccounts)
        }
    }

    /**
     * When params.shouldFallbackToBillingAccount is true the billing-account path is used,
     * otherwise the msisdn path.
     */
    override fun getStream(params: InvoicesInfoParams): Observable<Option<ArrayList<Invoice>>> {
        logger.debug(TAG, "getStream(), params=$params")
        return when (params.shouldFallbackToBillingAccount) {
            FALLBACK_TO_BILLING_ACCOUNT -> invoicesForBillingAccount()
            else -> invoicesForMsisdn()
        }
    }
}
