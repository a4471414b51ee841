/*
 * Handles the select request by passing the account number straight to the DAO's deleteAccount and
 * returning that Completable unchanged. Threading is left to the caller, which subscribes on the
 * IO scheduler.
 */
package billing2

import app.logging.Logger
import billing.BillingAccountsDao
import interactor.CompletableInteractor
import io.reactivex.Completable

class SetBillingAccountSelectedInteractor constructor(private val logger: Logger,
                                                      private val billingAccountsRepository: BillingAccountsDao) :
    CompletableInteractor<String> {

    override fun request(params: String): Completable {
        logger.debug(TAG, "request(), params=$params")
        return billingAccountsRepository.deleteAccount(params)
    }

    companion object {
        const val TAG = "SetBillingAccountSelectedInteractor"
    }
}
