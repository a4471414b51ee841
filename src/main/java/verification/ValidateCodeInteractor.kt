/*
 * Passes the entered code to the billing accounts DAO's updateAccount and returns its Completable;
 * completion means success, and errors reach the ViewModel's handleException.
 */
package verification

import billing.BillingAccountsDao
import interactor.CompletableInteractor
import io.reactivex.Completable
import app.logging.Logger

internal class ValidateCodeInteractor(
    private val logger: Logger,
    private val billingAccountsRepository: BillingAccountsDao
) : CompletableInteractor<String> {

    override fun request(params: String): Completable {
        logger.debug("ValidateCodeInteractor", "request(), code length=${params.length}")
        return billingAccountsRepository.updateAccount(params)
    }

    companion object
}
