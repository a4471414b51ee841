package app.di.providers2

import app.logging.Logger
import app.mivavik.MivaVikRepository
import io.reactivex.Completable
import msisdn.GetSelectedMsisdnInteractor

/**
 * Turns cost control of the selected number off.
 */
class DisableMivaVikInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val mivaVikRepository: MivaVikRepository
) {
    fun request(): Completable {
        logger.debug("DisableMivaVikInteractor", "request()")
        return getSelectedMsisdnInteractor.getStream().firstOrError().flatMapCompletable { selected ->
            mivaVikRepository.disableMivaVik(selected.accountNumber, selected.msisdn, selected.tariffType.isGo3())
        }
    }
}
