/*
 * Forwards a settings entity straight to the repository's save call and returns its Completable as
 * is, adding only a debug log.
 */
package app.creditlimit2

import app.creditlimit.repository.CreditLimitRepositoryLv
import app.creditlimit3.CreditLimitEntity
import interactor.CompletableInteractor
import app.logging.Logger
import io.reactivex.Completable

class SaveCreditLimitSettingsInteractor(
    private val logger: Logger,
    private val creditLimitRepository: CreditLimitRepositoryLv
) : CompletableInteractor<CreditLimitEntity> {

    override fun request(params: CreditLimitEntity): Completable {
        logger.debug(CREDIT_LIMIT_SETTINGS, "request()")
        // No scheduler is chosen here; the caller sets subscribeOn and observeOn and subscribes.
        return creditLimitRepository.saveCreditLimitSettings(params)
    }

    companion object {
        private const val CREDIT_LIMIT_SETTINGS = "GetCreditLimitSettingsInteractor"
    }
}
