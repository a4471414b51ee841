/*
 * Refreshes the stored duplicate record of the currently selected number through the repository's
 * fetch call, but only for eSIM and regular cards.
 */
package esim

import msisdn.GetSelectedMsisdnInteractor
import app.logging.Logger
import app.numberduplicate.NumberDuplicateRepository
import interactor.Interactor
import io.reactivex.Completable
import io.reactivex.CompletableSource
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts

class UpdateNumberDuplicateInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val numberDuplicateRepository: NumberDuplicateRepository
) : Interactor {

    override fun request(): Completable {
        logger.debug(TAG, "request()")
        // The selection is read once per request, so later selection changes do not repeat the
        // fetch.
        return getSelectedMsisdnInteractor.getStream()
            .firstOrError()
            .flatMapCompletable { msisdn ->
                updateNumberDuplicate(
                    msisdn
                )
            }
    }

    private fun updateNumberDuplicate(msisdn: BillingAccounts.BillingAccount.Msisdn): CompletableSource {
        // Example: a number with cardType ESIM triggers fetchNumberDuplicate with its account,
        // number and go3 flag. Any other card type returns an already completed Completable, so
        // subscribers see success without a repository call.
        if (msisdn.cardType == BillingAccounts.BillingAccount.Msisdn.CardType.ESIM || msisdn.cardType == BillingAccounts.BillingAccount.Msisdn.CardType.REGULAR) {
            return numberDuplicateRepository.fetchNumberDuplicate(
                msisdn.accountNumber,
                msisdn.msisdn,
                msisdn.cardType,
                msisdn.tariffType.isGo3()
            )
        }
        // other card types have nothing to update
        return Completable.complete()
    }

    companion object {
        private const val TAG = "UpdateNumberDuplicateInteractor"
    }
}
