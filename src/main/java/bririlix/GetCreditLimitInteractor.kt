/*
 * Fetches the credit limit from the repository as a single RxJava result, logging each request and
 * converting the repository value into a CreditLimit with CreditLimitMapper.
 */
package bririlix

import app.creditlimit.repository.CreditLimitRepositoryLt
import app.logging.Logger
import credit.limit.CreditLimit
import credit.limit.CreditLimitMapper
import io.reactivex.Single

class GetCreditLimitInteractor(
  private val logger: Logger,
  private val creditLimitRepository: CreditLimitRepositoryLt
) {
  fun getCreditLimit(): Single<CreditLimit> {
    logger.debug("GetCreditLimitInteractor", "getSingle()")
    return creditLimitRepository.getCreditLimit()
      .map(CreditLimitMapper())
  }

  companion object
}
