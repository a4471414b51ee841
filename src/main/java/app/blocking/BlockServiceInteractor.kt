/*
 * Blocks one service, named by the code in params, on the currently selected number, and completes
 * or fails together with the repository call.
 */
package app.blocking

import msisdn.GetSelectedMsisdnInteractor
import app.logging.Logger
import interactor.CompletableInteractor
import io.reactivex.Completable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts
import serviceblocking.ServiceBlockingRepository

class BlockServiceInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val serviceBlockingRepository: ServiceBlockingRepository
) : CompletableInteractor<String> {
    override fun request(params: String): Completable {
        logger.debug(TAG, "request(), params=" + params)
        // firstOrError takes only the number selected right now, so a later switch of number does
        // not repeat the block, and an empty stream fails the Completable.
        return getSelectedMsisdnInteractor.getStream().firstOrError()
            .flatMapCompletable { msisdn: BillingAccounts.BillingAccount.Msisdn ->
                serviceBlockingRepository.blockService(msisdn.accountNumber, msisdn.msisdn, params, msisdn.tariffType.isGo3())
            }
    }

    companion object {
        private const val TAG = "BlockServiceInteractor"
    }
}
