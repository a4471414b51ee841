/*
 * Triggers a fetch of the detailed usage for the month before the selected date, for the selected
 * number, without handing the result to the caller. The chain follows the same shape as
 * GetUsageSummaryDetailedInteractor, but shifts the date back one month before asking the
 * repository. Selection changes and date changes restart the fetch through switchMap. The
 * Completable returned by request serves only to keep that chain subscribed.
 */
package app.usagesummary

import app.logging.Logger
import app.usage.UsageSummaryDetailedMapper
import app.usage2.UsageSummaryDetailedEntity
import app.usage2.UsageSummaryDetailedRepository
import io.reactivex.Completable
import io.reactivex.Observable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn.MsisdnType
import interactor.Interactor
import pelderio.BillingAccountRepository
import msisdn.GetSelectedMsisdnOptionInteractor
import option.Option
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

class RequestPreviousMonthUsageSummaryInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnOptionInteractor: GetSelectedMsisdnOptionInteractor,
    private val usageSummaryDetailedMapper: UsageSummaryDetailedMapper,
    private val msisdnsInfoRepository: BillingAccountRepository,
    private val usageSummaryDetailedRepository: UsageSummaryDetailedRepository
) : Interactor {

    /**
     * Starts from a new Calendar set to the current time and copies only the month and year of the
     * input. The result is the first day of the previous month: any day in March gives 1 February,
     * and a January input gives 1 December of the year before, because Calendar.add carries into
     * the year. The hour and smaller fields keep the current clock values.
     */
    private fun getPreviousMonth(calendar: Calendar): Calendar {
        logger.debug("GetUsageSummaryDetailedInteractor", "getPreviousMonth()")

        // The day is reset first so that moving to a shorter month does not roll over into the next one
        val previousMonthCalendar = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.MONTH, calendar.get(Calendar.MONTH))
            set(Calendar.YEAR, calendar.get(Calendar.YEAR))
            add(Calendar.MONTH, -1)
        }

        return previousMonthCalendar
    }

    private fun getPreviousMonthUsageSummaryDetailed(
        accountNumber: String,
        msisdn: String,
        msisdnType: MsisdnType
    ): Observable<Option<UsageSummaryDetailedEntity>> {
        logger.debug("GetUsageSummaryDetailedInteractor", "getPreviousMonthUsageSummaryDetailed(), accountNumber=${accountNumber}, msisdn=${msisdn}")

        // Types with shouldFetchPeldeRio set to false emit a single none, and nothing is fetched.
        val oPreviousMonthUsageSummaryOption = if (!msisdnType.shouldFetchPeldeRio) {
            Observable.just(Option.none())
        } else {
            // Each new selected date cancels the previous fetch and requests the month before it,
            // running on the io scheduler.
            usageSummaryDetailedRepository
                .getSelectedDate()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .switchMap { dateCalendar ->
                    usageSummaryDetailedRepository.getUsageSummaryDetailed(
                        accountNumber,
                        msisdn,
                        getPreviousMonth(
                            dateCalendar
                        )
                    )
                }
        }

        return oPreviousMonthUsageSummaryOption
    }

    override fun request(): Completable {
        logger.debug("GetUsageSummaryDetailedInteractor", "request() ")

        val oUndetailedProvider = getSelectedMsisdnOptionInteractor.getStream()

        val iRequestPreviousMonthUsageSummary = oUndetailedProvider
            .switchMap { undetailedProvider ->
                undetailedProvider.fold(
                    {
                        val oPreviousMonthUsageOption = getPreviousMonthUsageSummaryDetailed(it.accountNumber, it.msisdn, it.tariffType)
                        val oMsisdnSummaryOption = msisdnsInfoRepository.observeAccount(it, false)
                        // The mapped result only drives the subscription; flatMapCompletable below
                        // discards it.
                        Observable.combineLatest(
                            oPreviousMonthUsageOption,
                            oMsisdnSummaryOption,
                            usageSummaryDetailedMapper
                        )

                    },
                    {
                        // With nothing selected, only none is emitted, and no fetch starts.
                        Observable.just(Option.none())
                    }
                )
            }
            .flatMapCompletable {
                Completable.never() // == dummy subscriber
            }

        // Once any value passes through, the Completable does not complete, because each value
        // maps to Completable.never(). It ends only on disposal or an upstream error. A caller
        // must stay subscribed for later selection or date changes to trigger new fetches.
        return iRequestPreviousMonthUsageSummary
    }

    companion object
}
