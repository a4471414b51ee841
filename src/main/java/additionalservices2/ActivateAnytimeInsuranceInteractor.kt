/*
 * Activates the insurance service for the currently selected number and completes only once the
 * backend reports the order as completed, then refreshes the additional services. request takes
 * the first selected number and sends the activation. A "completed" response goes straight to the
 * refresh. Any other status starts polling the order status once per second until it reads
 * "completed", treating a 404 as a still-new order. Any 403 anywhere in the chain surfaces as
 * ActivationDeniedException. A non-404 polling error, or any other error, ends the request
 * unchanged.
 */
package additionalservices2

import additionalservices.AdditionalServiceRepository
import app.insurance.ActivateAnytimeInsuranceParams
import app.insurance.ActivateAnytimeInsuranceResponse
import app.insurance.GetAnytimeInsuranceActivationStatusResponse
import app.logging.Logger
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn
import interactor.CompletableInteractor
import msisdn.GetSelectedMsisdnInteractor
import parse.errors.ActivationDeniedException
import retrofit2.HttpException
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

class ActivateAnytimeInsuranceInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val additionalServiceRepository: AdditionalServiceRepository
) : CompletableInteractor<ActivateAnytimeInsuranceParams> {

    /**
     * Only the first emitted number is used, and firstOrError fails with NoSuchElementException if
     * the stream completes empty.
     */
    override fun request(params: ActivateAnytimeInsuranceParams): Completable {
        logger.debug(LOG_TAG, "request()")
        return getSelectedMsisdnInteractor.getStream()
            .firstOrError()
            .flatMapCompletable { msisdn ->
                activateForMsisdn(msisdn, params)
            }
    }

    private fun activate(msisdn: Msisdn, params: ActivateAnytimeInsuranceParams) =
        additionalServiceRepository.activateAnytimeInsurance(
            msisdn = msisdn.msisdn,
            billingAccount = msisdn.accountNumber,
            email = params.email,
            initializeAnytimeInsuranceResult = params.initializeAnytimeInsuranceResult
        )


    private fun fetchAdditionalServices(msisdn: Msisdn) =
        additionalServiceRepository.fetchAdditionalServices(
            msisdn = msisdn.msisdn,
            billingNumber = msisdn.accountNumber,
            isTariffTypeGo3 = msisdn.tariffType.isGo3()
        )

    /**
     * defer makes each resubscription from repeatWhen issue a fresh status request and bump the
     * counter, instead of replaying one response.
     */
    private fun pollActivationStatus(msisdn: Msisdn, orderId: String) =
        Single.defer { getActivationStatus(msisdn, orderId) }

    private fun getActivationStatus(
        msisdn: Msisdn,
        orderId: String
    ): Single<GetAnytimeInsuranceActivationStatusResponse> {
        // Shared across all calls on this instance and never reset, so it counts every status
        // request made since construction.
        debugMockStatusPollingCount++
        logger.debug(
            LOG_TAG,
            "getAnytimeInsuranceActivationStatus() debugMockStatusPollingCount=$debugMockStatusPollingCount"
        )
        return additionalServiceRepository.getAnytimeInsuranceActivationStatus(
            msisdn = msisdn.msisdn,
            billingAccount = msisdn.accountNumber,
            orderId = orderId
        )
    }


    private fun activateForMsisdn(
        msisdn: Msisdn,
        params: ActivateAnytimeInsuranceParams
    ): Completable =
        activate(msisdn, params)
            .flatMapCompletable { response ->
                handleActivationResponse(msisdn, response)
            }
            .onErrorResumeNext { throwable ->
                handleActivationError(throwable)
            }

    private fun handleActivationResponse(
        msisdn: Msisdn,
        response: ActivateAnytimeInsuranceResponse
    ): Completable = if (response.status == "completed") {
        logger.debug(LOG_TAG, "request() status completed, fetch additional services")
        fetchAdditionalServices(msisdn)
    } else {
        logger.debug(LOG_TAG, "request() status not completed, do status polling")
        // Assumes orderId is present whenever status is not "completed"; a null throws
        // NullPointerException, which handleActivationError passes through unchanged. Example: the
        // first poll returns 404 and becomes "new", the next returns "completed". That is two
        // requests about one second apart, and then a single refresh.
        pollActivationStatus(msisdn, response.orderId!!)
            .onErrorResumeNext { throwable: Throwable ->
                handleStatusError(throwable)
            }
            .repeatWhen { delayRetry(it) }
            .filter { isActivationCompleted(it) }
            .firstElement()
            .flatMapCompletable { status ->
                fetchServicesAfterPolling(msisdn, status)
            }
    }

    /**
     * The placeholder with status "new" fails the completed filter, so a 404 simply leads to
     * another poll. Any other error terminates polling and the whole request.
     */
    private fun handleStatusError(
        throwable: Throwable
    ): Single<GetAnytimeInsuranceActivationStatusResponse> {
        return if (throwable is HttpException && throwable.code() == 404) {
            Single.just(
                GetAnytimeInsuranceActivationStatusResponse(
                    orderId = null, status = "new"
                )
            )
        } else {
            Single.error(throwable)
        }
    }

    // Polls again one second after each status response
    private fun delayRetry(completions: Flowable<Any>): Publisher<*> =
        completions.delay(1, TimeUnit.SECONDS)

    private fun isActivationCompleted(status: GetAnytimeInsuranceActivationStatusResponse): Boolean {
        return status.status == "completed"
    }

    private fun fetchServicesAfterPolling(
        msisdn: Msisdn,
        status: GetAnytimeInsuranceActivationStatusResponse
    ) = fetchAdditionalServices(msisdn)

    /**
     * Only HTTP 403 is translated. Other HTTP codes and non-HTTP errors are rethrown as they are.
     */
    private fun handleActivationError(throwable: Throwable): Completable {
        val actualThrowable = if (throwable is HttpException) {
            if (throwable.code() == 403) ActivationDeniedException()
            else throwable
        } else throwable

        return Completable.error(actualThrowable)
    }

    companion object {
        private const val LOG_TAG = "ActivateAnytimeInsuranceInteractor"
    }

    private var debugMockStatusPollingCount = 0
}
