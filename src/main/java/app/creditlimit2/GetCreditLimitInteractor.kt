/*
 * Supplies the credit limit as an Observable by fetching it from the repository and converting
 * each emitted item with a CreditLimitMapper created anew on every getStream call.
 */
package app.creditlimit2

import app.creditlimit.repository.CreditLimitRepositoryLv
import interactor.StreamInteractor
import app.logging.Logger
import credit.limit.CreditLimit
import credit.limit.CreditLimitMapper
import io.reactivex.Observable

class GetCreditLimitInteractor(
    private val logger: Logger,
    private val creditLimitRepository: CreditLimitRepositoryLv
) : StreamInteractor<CreditLimit> {

    override fun getStream(): Observable<CreditLimit> {
        logger.debug(CREDIT_LIMIT, "getStream()")
        // Errors from the repository pass through map unchanged to the subscriber.
        return creditLimitRepository.getCreditLimit()
            .map(CreditLimitMapper())
    }

    companion object {
        private const val CREDIT_LIMIT = "GetCreditLimitInteractor"
    }
}
