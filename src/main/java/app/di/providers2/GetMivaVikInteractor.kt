package app.di.providers2

import app.logging.Logger
import app.mivavik.MivaVikRepository
import io.reactivex.Observable
import msisdn.GetSelectedMsisdnInteractor

/**
 * The cost-control limit of the selected number, again whenever the number or the held limit
 * changes.
 */
class GetMivaVikInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val mivaVikRepository: MivaVikRepository
) {
    val stream: Observable<MivaVik>
        get() {
            logger.debug("GetMivaVikInteractor", "getStream()")
            return getSelectedMsisdnInteractor.getStream().switchMap { selected ->
                mivaVikRepository.getMivaVik(selected.accountNumber, selected.msisdn, selected.tariffType.isGo3())
                    .flatMap { held -> held.fold({ Observable.just(MivaVik.from(it)) }, { Observable.empty() }) }
            }
        }
}
