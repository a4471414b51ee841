/*
 * Reads credit limit settings from the Lv repository as a stream of Option values and maps each
 * emission through CreditLimitSettingsMapper, so callers can still see when settings are absent.
 */
package app.creditlimit

import app.creditlimit.repository.CreditLimitRepositoryLv
import app.logging.Logger
import credit.limit.CreditLimitSettings
import interactor.StreamInteractor
import io.reactivex.Observable
import option.Option

class GetCreditLimitSettingsOptionInteractor(
        private val logger: Logger,
        private val creditLimitSettingsMapper: CreditLimitSettingsMapper,
        private val creditLimitRepository: CreditLimitRepositoryLv
) : StreamInteractor<Option<CreditLimitSettings>> {

    override fun getStream(): Observable<Option<CreditLimitSettings>> {
        logger.debug(TAG, "getStream()")
        // A mapping failure reaches subscribers as an IncorrectParameterException error on this
        // stream.
        return creditLimitRepository.getCreditLimitSettings().map(creditLimitSettingsMapper)
    }

    companion object {
        /**
         * Log lines from this class carry the same tag as GetCreditLimitSettingsInteractor.
         */
        private const val TAG = "GetCreditLimitSettingsInteractor"
    }
}
