/*
 * Turns off one additional service, identified by its id, for the currently selected number.
 * request takes the first value of the selected-number stream and hands it to the repository. The
 * returned Completable finishes when that call does, and errors from either step pass through
 * unchanged.
 */
package additionalservices2

import additionalservices.AdditionalServiceRepository
import app.logging.Logger
import io.reactivex.Completable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn
import interactor.CompletableInteractor
import msisdn.GetSelectedMsisdnInteractor

class PutDisableAdditionalServicesInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val additionalServiceRepository: AdditionalServiceRepository
) : CompletableInteractor<String> {

    override fun request(params: String): Completable {
        logger.debug(LOG_TAG, "request()")
        // firstOrError fails with NoSuchElementException if the stream completes empty; later
        // emissions are ignored.
        return getSelectedMsisdnInteractor.getStream()
            .firstOrError()
            .flatMapCompletable { msisdn ->
                disableServices(params, msisdn)
            }
    }

    /**
     * params is the service id, and the account number is sent as billingNumber together with the
     * tariff's Go3 flag.
     */
    private fun disableServices(params: String, msisdn: Msisdn) =
        additionalServiceRepository.putDisableAdditionalService(
            msisdn = msisdn.msisdn,
            billingNumber = msisdn.accountNumber,
            serviceId = params,
            isTariffTypeGo3 = msisdn.tariffType.isGo3()
        )

    companion object {
        private const val LOG_TAG = "PutDisableAdditionalServicesInteractor"
    }
}
