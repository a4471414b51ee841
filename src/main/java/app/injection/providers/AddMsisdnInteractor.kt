/*
 * Logs the given number and returns the Completable from saveAccount on BillingAccountsDao, adding
 * no validation or threading of its own, so callers choose schedulers and subscribe.
 */
package app.injection.providers

import app.logging.Logger
import billing.BillingAccountsDao
import io.reactivex.Completable
import interactor.CompletableInteractor

class AddMsisdnInteractor(
        private val logger: Logger,
        private val billingAccountsRepository: BillingAccountsDao
) : CompletableInteractor<String> {

    override fun request(params: String): Completable {
        logger.debug(TAG, "request(), params=$params")
        return billingAccountsRepository.saveAccount(params)
    }

    companion object {
        private const val TAG: String = "AddMsisdnInteractor"
    }
}
