/*
 * Builds a stream of LorsaTix values that follows the selected number. Each time the selection
 * changes, the lookup for the previous number is dropped and a new one starts for the new account
 * and number. The repository result, the account data and the translations are joined by
 * lorsaTixMapper. When nothing is selected, a default LorsaTix is emitted instead.
 */
package app.usagesummary

import app.logging.Logger
import app.usage.LorsaTix
import app.usage.LorsaTixMapper
import io.reactivex.Observable
import interactor.StreamInteractor
import pelderio.BillingAccountRepository
import msisdn.GetSelectedMsisdnOptionInteractor
import translations.TranslationsProvider
import lorsatix.LorsaTixRepository
import option.Option

class GetLorsaTixInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnOptionInteractor: GetSelectedMsisdnOptionInteractor,
    private val lorsaTixMapper: LorsaTixMapper,
    private val msisdnsInfoRepository: BillingAccountRepository,
    private val lorsaTixRepository: LorsaTixRepository,
    private val translationsProvider: TranslationsProvider
) : StreamInteractor<Option<LorsaTix>> {

    override fun getStream(): Observable<Option<LorsaTix>> {
        logger.debug("GetLorsaTixInteractor", "getObject()")

        val oMsisdnOption = getSelectedMsisdnOptionInteractor
            .getStream()

        // switchMap disposes the lookup for the previous selection, so results for a number that
        // is no longer selected are not passed on.
        val oLorsaTixOption = oMsisdnOption
            .switchMap { peldeRio ->
                peldeRio.fold(
                    {
                        // The tariff type's isGo3() result is passed to the repository together
                        // with the account number and the number itself.
                        val oCurrentMonthLorsaTixOption =
                            lorsaTixRepository.getLorsaTix(
                                it.accountNumber,
                                it.msisdn,
                                it.tariffType.isGo3()
                            )

                        // combineLatest emits nothing until all three sources have emitted once,
                        // then calls lorsaTixMapper again whenever any of them emits.
                        Observable.combineLatest(
                            oCurrentMonthLorsaTixOption,
                            msisdnsInfoRepository.observeAccount(it, false),
                            translationsProvider.getTranslations(),
                            lorsaTixMapper,
                        )
                    },
                    {
                        // An empty selection yields a default LorsaTix wrapped in some, not none.
                        Observable.just(Option.some(LorsaTix()))
                    }
                )

            }

        return oLorsaTixOption
    }

    companion object
}
