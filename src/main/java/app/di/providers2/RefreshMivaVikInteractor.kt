package app.di.providers2

import app.logging.Logger
import app.mivavik.MivaVikRepository
import io.reactivex.Completable
import msisdn.GetSelectedMsisdnInteractor

/**
 * Fetches the cost-control limit of the selected number again (while it is changing).
 */
class RefreshMivaVikInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val mivaVikRepository: MivaVikRepository
) {
    fun request(): Completable {
        logger.debug("RefreshMivaVikInteractor", "request()")
        return getSelectedMsisdnInteractor.getStream().firstOrError().flatMapCompletable { selected ->
            mivaVikRepository.fetchMivaVik(selected.accountNumber, selected.msisdn, selected.tariffType.isGo3())
        }
    }
}
