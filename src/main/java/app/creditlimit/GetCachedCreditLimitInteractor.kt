/*
 * Exposes the repository's cached credit limit as a Single of the domain CreditLimit, converting
 * each value through CreditLimitMapper.
 */
package app.creditlimit

import app.creditlimit.repository.CreditLimitRepositoryLt
import app.logging.Logger
import credit.limit.CreditLimit
import credit.limit.CreditLimitMapper
import io.reactivex.Single

class GetCachedCreditLimitInteractor(
        private val logger: Logger,
        private val creditLimitRepository: CreditLimitRepositoryLt
) {

    /**
     * Every read of this property logs a debug line and builds a new Single with a new
     * CreditLimitMapper, so callers should read it once per subscription they need.
     */
    val single: Single<CreditLimit>
        get() {
            logger.debug(TAG, "getSingle()")
            return creditLimitRepository.getCachedCreditLimit()
                .map(CreditLimitMapper())
        }

    companion object {
        private const val TAG = "GetCachedCreditLimitInteractor"
    }
}
