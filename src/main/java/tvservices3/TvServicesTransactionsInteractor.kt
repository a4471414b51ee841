/*
 * Produces the transactions stream for the chosen month, billing account and phone number. Once
 * the date, account and number streams have each emitted, any new value from one of them builds a
 * fresh repository request for that month's date range. The results of the new request replace
 * those of the previous one. Each repository result is passed through mapData with the mapper's
 * apply before reaching subscribers.
 */
package tvservices3

import app.interactors.GetSelectedBillingAccountInteractor
import app.logging.Logger
import app.resource2.Resource
import app.resource2.mapData
import app.tvservices.transactions.TvServicesTransactionsGateway
import interactor.StreamInteractor
import io.reactivex.Observable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn
import msisdn.GetSelectedMsisdnInteractor
import java.util.Calendar

class TvServicesTransactionsInteractor(private val logger: Logger,
                                       private val selectedDateHelper: SelectedDateHelper,
                                       private val tvServicesTransactionsRepository: TvServicesTransactionsGateway,
                                       private val getSelectedBillingAccountInteractor: GetSelectedBillingAccountInteractor,
                                       private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
                                       private val tvServicesTransactionsMapper: TvServicesTransactionsMapper
)
    : StreamInteractor<Resource<TvServicesTransactions>> {

    override fun getStream(): Observable<Resource<TvServicesTransactions>> {
        logger.debug("GetTvServicesTransactionsInteractor", "getStream()")
        val dateObservable = selectedDateHelper.observeSelectedDate()
        val billingAccountObservable = getSelectedBillingAccountInteractor.getStream()
        val msisdnWrapperObservable = getSelectedMsisdnInteractor.getStream()
        // combineLatest stays silent until all three streams have emitted. switchMap then
        // unsubscribes from the previous request's Observable, so late results for an older month
        // or account are dropped.
        return Observable.combineLatest(dateObservable, billingAccountObservable, msisdnWrapperObservable, { selectedDate, billingAccount, selectedMsisdn ->
            getTransactions(selectedDate, billingAccount, selectedMsisdn)
        }).switchMap { it }
    }

    private fun getTransactions(selectedDate: Calendar, billingAccount: BillingAccount, selectedMsisdn: Msisdn): Observable<Resource<TvServicesTransactions>> {
        return tvServicesTransactionsRepository
            .getTvServicesTransactions(
                billingAccount.accountNumber,
                selectedMsisdn.msisdn,
                selectedDate.firstDayOf(),
                selectedDate.lastDayOf()
            )
            .mapData(tvServicesTransactionsMapper::apply)
    }

    private fun Calendar.firstDayOf(): String = "${formatYearMonth(this)}01"

    /**
     * getActualMaximum yields the month's length, which always has two digits, e.g. February 2024
     * gives "2024-02-29" and April gives "2024-04-30".
     */
    private fun Calendar.lastDayOf(): String = "${formatYearMonth(this)}${getActualMaximum(Calendar.DAY_OF_MONTH)}"

    private fun formatYearMonth(calendar: Calendar): String {
        val year = calendar[Calendar.YEAR]
        // Calendar.MONTH is zero-based, so January (0) becomes 1 and is padded to "01"; March 2024
        // gives "2024-03-", and firstDayOf turns that into "2024-03-01".
        val month = calendar[Calendar.MONTH] + 1
        return "$year-${month.toString().padStart(2, '0')}-"
    }

    companion object
}
