package app.di.providers2

import app.logging.Logger
import app.mivavik.MivaVikRepository
import io.reactivex.Observable
import mivavik.MivaVikLimits
import msisdn.GetSelectedMsisdnInteractor

/**
 * The limits a cost-control limit of the selected number may be set within.
 */
class GetMivaVikLimitsInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val mivaVikRepository: MivaVikRepository
) {
    val stream: Observable<MivaVikLimits>
        get() {
            logger.debug("GetMivaVikLimitsInteractor", "getStream()")
            return getSelectedMsisdnInteractor.getStream().switchMap { selected ->
                mivaVikRepository.getMivaVikLimits(selected.accountNumber, selected.msisdn, selected.tariffType.isGo3())
                    .flatMap { held -> held.fold({ Observable.just(it) }, { Observable.empty<MivaVikLimits>() }) }
            }
        }
}
