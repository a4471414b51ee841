/*
 * Disables the anytime insurance for the selected number and completes once the termination reads
 * completed and the additional services have been fetched again. request takes the first selected
 * msisdn and passes it to requestAndHandleStatus, which sends the disable call and hands the
 * response to onStatusResponse. A completed response goes straight to the refetch; any other
 * status starts polling about once a second until completed appears. A 403 from the disable call
 * becomes TerminationDeniedException, and a 404 while polling counts as not yet completed.
 */
package additionalservices2

import additionalservices.AdditionalService
import additionalservices.AdditionalServiceRepository
import parse.errors.TerminationDeniedException
import interactor.CompletableInteractor
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import app.logging.Logger
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts
import app.insurance.GetAnytimeInsuranceTerminationStatusResponse
import app.insurance.DisableAnytimeInsuranceResponse
import retrofit2.HttpException
import msisdn.GetSelectedMsisdnInteractor

class DisableAnytimeInsuranceInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val additionalServiceRepository: AdditionalServiceRepository
) : CompletableInteractor<AdditionalService.Service> {
    /**
     * Sends the number, account, product id and internal service id; on failure the caller sees
     * either the original error or, for a 403, TerminationDeniedException.
     */
    private fun requestTerminationStatus(
        msisdn: BillingAccounts.BillingAccount.Msisdn,
        service: AdditionalService.Service,
    ) = additionalServiceRepository
        .disableAnytimeInsurance(
            msisdn = msisdn.msisdn,
            billingAccount = msisdn.accountNumber,
            productId = service.serviceId,
            serviceId = service.internalServiceId,
        )
        .onErrorResumeNext { mapForbiddenToError(it) }

    // HTTP 403 is reported as TerminationDeniedException
    private fun mapForbiddenToError(throwable: Throwable) = throwable
        .let {
            if (it is HttpException && it.code() == 403) {
                TerminationDeniedException()
            } else {
                it
            }
        }
        .let { Single.error<DisableAnytimeInsuranceResponse>(it) }

    private fun fetchAdditionalServices(msisdn: BillingAccounts.BillingAccount.Msisdn) = additionalServiceRepository
        .fetchAdditionalServices(
            msisdn = msisdn.msisdn,
            billingNumber = msisdn.accountNumber,
            isTariffTypeGo3 = msisdn.tariffType.isGo3(),
        )

    /**
     * Counts status polls for the debug log only; it belongs to the instance, so it keeps growing
     * across request calls on the same interactor.
     */
    private var pollingCount = 0

    private fun pollTerminationStatus(msisdn: BillingAccounts.BillingAccount.Msisdn, id: String) = Single
        .defer {
            logger.debug(
                TAG,
                "getAnytimeInsuranceTerminationStatus() " +
                "debugMockStatusPollingCount=${++pollingCount}",
            )

            additionalServiceRepository.getAnytimeInsuranceTerminationStatus(
                msisdn.accountNumber,
                msisdn.msisdn,
                id = id,
            )
        }

    private fun requestAndHandleStatus(
        service: AdditionalService.Service,
        msisdn: BillingAccounts.BillingAccount.Msisdn,
    ) = requestTerminationStatus(
        msisdn = msisdn,
        service = service,
    ).flatMapCompletable {
        onStatusResponse(msisdn, it)
    }

    private fun onStatusResponse(
        msisdn: BillingAccounts.BillingAccount.Msisdn,
        it: DisableAnytimeInsuranceResponse,
    ) = when (it.status) {
        "completed" -> {
            logger.debug(TAG, "request() status completed, fetch additional services")
            fetchAdditionalServices(msisdn)
        }
        else -> {
            logger.debug(TAG, "request() status not completed, do status polling")
            // A non-completed response must carry an id, since the !! throws on null and the
            // Completable fails. The chain ends on the first completed status or on a non-404
            // error, e.g. statuses new, new, completed mean three polls about a second apart
            // before the refetch.
            pollTerminationStatus(msisdn, it.id!!)
                .onErrorResumeNext { mapNotFoundToNewStatus(it) }
                // poll again one second after each response
                .repeatWhen { it.delay(1, TimeUnit.SECONDS) }
                // wait for the completed status
                .filter { it.status == "completed" }
                .firstOrError()
                .flatMapCompletable { fetchAdditionalServices(msisdn) }
        }
    }

    // HTTP 404 is treated as a status "new"
    private fun mapNotFoundToNewStatus(throwable: Throwable) = throwable
        .let {
            // The substitute has status new and nulls elsewhere, so the filter drops it and
            // repeatWhen schedules the next poll; any other error ends the polling.
            if (it is HttpException && it.code() == 404) {
                Single.just(
                    GetAnytimeInsuranceTerminationStatusResponse(
                        null,
                        null,
                        null,
                        "new",
                    )
                )
            } else {
                Single.error(it)
            }
        }

    override fun request(params: AdditionalService.Service): Completable {
        logger.debug(TAG, "request()")

        // Only the first msisdn is used, so a later change of the selected number does not affect
        // a running request.
        return getSelectedMsisdnInteractor
            .stream
            .firstOrError()
            .flatMapCompletable {
                requestAndHandleStatus(
                    service = params,
                    msisdn = it,
                )
            }
    }

    companion object {
        private const val TAG = "DisableAnytimeInsuranceInteractor"
    }
}
