/*
 * Removes the duplicate link for the currently selected number by passing its account, number,
 * card type and go3 tariff flag to the repository's delete call.
 */
package esim

import msisdn.GetSelectedMsisdnInteractor
import app.logging.Logger
import app.numberduplicate.NumberDuplicateRepository
import interactor.Interactor
import io.reactivex.Completable
import io.reactivex.CompletableSource
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts

class UnlinkEsimInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val numberDuplicateRepository: NumberDuplicateRepository
) : Interactor {

    override fun request(): Completable {
        logger.debug(TAG, "request()")
        // Only the first selected number is used, so the request targets the selection at
        // subscription time. An empty selection stream ends in a NoSuchElementException error.
        return getSelectedMsisdnInteractor.getStream()
            .firstOrError()
            .flatMapCompletable { msisdn -> unlinkEsimRequest(msisdn) }
    }

    private fun unlinkEsimRequest(msisdn: BillingAccounts.BillingAccount.Msisdn): CompletableSource {
        return numberDuplicateRepository.deleteNumberDuplicate(
            msisdn.accountNumber,
            msisdn.msisdn,
            msisdn.cardType,
            msisdn.tariffType.isGo3()
        )
    }

    companion object {
        private const val TAG = "UnlinkEsimInteractor"
    }
}
