/*
 * Links an eSIM, identified by the ICCID passed as the request parameter, to the currently
 * selected number through the repository's postNumberDuplicate call.
 */
package esim

import msisdn.GetSelectedMsisdnInteractor
import app.logging.Logger
import app.numberduplicate.NumberDuplicateRepository
import interactor.CompletableInteractor
import io.reactivex.Completable
import io.reactivex.CompletableSource
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts

class LinkEsimMsisdnInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val numberDuplicateRepository: NumberDuplicateRepository
) : CompletableInteractor<String> {

    override fun request(params: String): Completable {
        logger.debug(TAG, "request(), params=$params")
        // firstOrError reads only the current selection and then stops listening. If the selection
        // stream completes without a value, the Completable fails with NoSuchElementException.
        return getSelectedMsisdnInteractor.getStream()
            .firstOrError()
            .flatMapCompletable { msisdn -> linkEsimRequest(params, msisdn) }
    }

    private fun linkEsimRequest(
        iccId: String,
        msisdn: BillingAccounts.BillingAccount.Msisdn
    ): CompletableSource {
        // The go3 flag is derived from the tariff type, as in the other number-duplicate calls.
        return numberDuplicateRepository.postNumberDuplicate(
            msisdn.accountNumber,
            msisdn.msisdn,
            iccId,
            msisdn.cardType,
            msisdn.tariffType.isGo3()
        )
    }

    companion object {
        private const val TAG = "LinkEsimMsisdnInteractor"
    }
}
