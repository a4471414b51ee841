/*
 * Starts insurance initialization for the selected number and yields the repository's result. The
 * network check runs first and fails with NotOnMobileNetworkException unless the device is both
 * connected and on a mobile network. The first selected number is then sent with the device
 * manufacturer and model and a null IP address. An HTTP 404 anywhere in the chain becomes
 * NoPricingException, and other errors pass through unchanged.
 */
package additionalservices2

import android.os.Build
import additionalservices.AdditionalServiceRepository
import additionalservices.InitializeAnytimeInsuranceResult
import app.format.NetworkConnectionUtils
import app.logging.Logger
import io.reactivex.Single
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn
import msisdn.GetSelectedMsisdnInteractor
import parse.errors.NoPricingException
import parse.errors.NotOnMobileNetworkException
import retrofit2.HttpException

class InitializeAnytimeInsuranceInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val additionalServiceRepository: AdditionalServiceRepository,
    private val networkConnectionUtils: NetworkConnectionUtils,
) {
    fun initialize(): Single<InitializeAnytimeInsuranceResult> {
        logger.debug(LOG_TAG, "getSingle()")
        // defer evaluates connectivity at subscription time, so each subscription checks the
        // current network state rather than the state when initialize() was called.
        return Single.defer { checkNetworkConnection() }
            .flatMap { loadServicesForMsisdn(it) }
            .onErrorResumeNext { throwable: Throwable ->
                handleNotFoundError(throwable)
            }
    }

    /**
     * Both conditions are required, so being connected over a non-mobile network still fails.
     */
    private fun checkNetworkConnection(): Single<Boolean> = if (networkConnectionUtils.isConnected()
        && networkConnectionUtils.isOnMobileNetwork()
    ) {
        logger.debug(LOG_TAG, "getSingle() network available and on mobile network")
        Single.just(true)
    } else {
        logger.debug(LOG_TAG, "getSingle() network not available or not on mobile network")
        Single.error(NotOnMobileNetworkException())
    }

    private fun loadServicesForMsisdn(networkAvailable: Boolean) =
        getSelectedMsisdnInteractor.getStream()
            .firstOrError()
            .flatMap { msisdn ->
                initializeAnytimeInsurance(msisdn)
            }

    private fun initializeAnytimeInsurance(
        msisdn: Msisdn
    ): Single<InitializeAnytimeInsuranceResult> {

        // Read from the running device's build properties on every call.
        val manufacturerName = Build.MANUFACTURER
        val deviceModelNumber = Build.MODEL

        logger.debug(LOG_TAG,
            "getSingle() realManufacturerName=$manufacturerName, realDeviceModelNumber=$deviceModelNumber"
        )

        logger.debug(LOG_TAG,
            "getSingle() manufacturerName=$manufacturerName" +
                ", deviceModelNumber=$deviceModelNumber" +
                ", ipAddress=${null}"
        )

        return additionalServiceRepository.initializeAnytimeInsurance(
            msisdn = msisdn.msisdn,
            billingAccount = msisdn.accountNumber,
            manufacturerName = manufacturerName,
            deviceModelNumber = deviceModelNumber,
            ipAddress = null
        )
    }

    private fun handleNotFoundError(throwable: Throwable): Single<InitializeAnytimeInsuranceResult> {
        val throwableMapped = if (throwable is HttpException && throwable.code() == 404)
            NoPricingException()
        else throwable
        return Single.error(throwableMapped)
    }

    companion object {
        private const val LOG_TAG = "InitializeAnytimeInsuranceInteractor"
    }
}
