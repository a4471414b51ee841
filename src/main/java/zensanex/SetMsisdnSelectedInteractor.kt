/*
 * Passes the given number to the repository's findAccount and returns that Completable as the
 * request result. The log call runs when request is invoked, before anyone subscribes.
 */
package zensanex

import app.logging.Logger
import billing.BillingAccountsDao
import io.reactivex.Completable
import interactor.CompletableInteractor

class SetMsisdnSelectedInteractor(
    private val logger: Logger,
    private val billingAccountsRepository: BillingAccountsDao
) : CompletableInteractor<String> {

    companion object {
        private const val TAG = "SetMsisdnSelectedInteractor"
    }

    override fun request(params: String): Completable =
        logger
            .log(TAG, "request(), params=$params")
            .let {
                billingAccountsRepository
                    .findAccount(params)
            }


}
