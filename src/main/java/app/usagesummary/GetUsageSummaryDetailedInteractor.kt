/*
 * Produces the detailed usage summary for the selected number at the currently selected date. Both
 * levels use switchMap, so a change of selection restarts the whole chain, while a change of date
 * restarts only the repository fetch. Each fetch result is combined with the account data by
 * usageSummaryDetailedMapper. When nothing is selected, a default summary is emitted.
 */
package app.usagesummary

import app.logging.Logger
import app.usage.UsageSummaryDetailed
import app.usage.UsageSummaryDetailedMapper
import app.usage2.UsageSummaryDetailedEntity
import app.usage2.UsageSummaryDetailedRepository
import io.reactivex.Observable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn.MsisdnType
import interactor.StreamInteractor
import pelderio.BillingAccountRepository
import msisdn.GetSelectedMsisdnOptionInteractor
import option.Option
import io.reactivex.schedulers.Schedulers

class GetUsageSummaryDetailedInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnOptionInteractor: GetSelectedMsisdnOptionInteractor,
    private val usageSummaryDetailedMapper: UsageSummaryDetailedMapper,
    private val msisdnsInfoRepository: BillingAccountRepository,
    private val usageSummaryDetailedRepository: UsageSummaryDetailedRepository
) : StreamInteractor<Option<UsageSummaryDetailed>> {

    /**
     * Returns the usage for the given account and number at the repository's selected date, and
     * fetches again whenever that date changes.
     */
    private fun getCurrentMonthUsageSummaryDetailed(
        accountNumber: String,
        msisdn: String,
        msisdnType: MsisdnType
    ): Observable<Option<UsageSummaryDetailedEntity>> {
        logger.debug("GetUsageSummaryDetailedInteractor", "getCurrentMonthUsageSummaryDetailed(), accountNumber=${accountNumber}, msisdn=${msisdn}")

        // Number types whose shouldFetchPeldeRio is false get a single none. The mapper then still
        // receives a usage value, so combineLatest can emit.
        val oCurrentMonthUsageSummaryOption = if (!msisdnType.shouldFetchPeldeRio) {
            Observable.just(Option.none())
        } else {
            // subscribeOn and observeOn move both the date subscription and the fetch onto the io
            // scheduler, off the caller's thread.
            usageSummaryDetailedRepository
                .getSelectedDate()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .switchMap { dateCalendar ->
                    usageSummaryDetailedRepository.getUsageSummaryDetailed(
                        accountNumber,
                        msisdn,
                        dateCalendar
                    )
                }
        }

        return oCurrentMonthUsageSummaryOption
    }

    override fun getStream(): Observable<Option<UsageSummaryDetailed>> {
        logger.debug("GetUsageSummaryDetailedInteractor", "getObject() ")

        val oUndetailedProvider = getSelectedMsisdnOptionInteractor.getStream()

        val oUsageSummaryDetailedOption = oUndetailedProvider
            .switchMap { undetailedProvider ->
                undetailedProvider.fold(
                    {
                        val oCurrentMonthUsageSummaryOption = getCurrentMonthUsageSummaryDetailed(it.accountNumber, it.msisdn, it.tariffType)
                        val oMsisdnSummaryOption = msisdnsInfoRepository.observeAccount(it, false)
                        // combineLatest waits until both the usage stream and the account stream
                        // have emitted once, then maps again on every later emission of either
                        // one.
                        Observable.combineLatest(
                            oCurrentMonthUsageSummaryOption,
                            oMsisdnSummaryOption,
                            usageSummaryDetailedMapper
                        )

                    },
                    {
                        // With nothing selected, a default-constructed summary is emitted in some
                        // rather than none.
                        Observable.just(Option.some(UsageSummaryDetailed()))
                    }
                )
            }

        return oUsageSummaryDetailedOption
    }

    companion object
}
