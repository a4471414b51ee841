/*
 * Wraps the resend action as a Completable that deletes all billing accounts through the DAO; the
 * ViewModel subscribes to it on the io scheduler.
 */
package verification

import billing.BillingAccountsDao
import interactor.Interactor
import io.reactivex.Completable
import app.logging.Logger

internal class ResendMsisdnValidationInteractor(
    private val logger: Logger,
    private val billingAccountsRepository: BillingAccountsDao
) : Interactor {

    override fun request(): Completable {
        logger.debug("ResendMsisdnValidationInteractor", "request()")
        return billingAccountsRepository.deleteAll()
    }

    companion object
}
