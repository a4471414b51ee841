/*
 * Loads a number's additional services from the network into an msisdn-keyed cache and serves
 * observers from that cache. It refetches when the cached copy is missing or older than DATA_TTL.
 * The msisdnsInProgress list is shared by the staleness check, the fetch and clear, so that no new
 * fetch starts for an msisdn already listed. Enabling or disabling a service calls the server and
 * then refetches the list. The anytime insurance calls pass through to their service with the API
 * error transformer, and activation needs the result returned by initialization.
 */
package additionalservices

import app.cache.KeyedCache
import app.format.NetworkConnectionUtils
import app.insurance.ActivateAnytimeInsuranceRequest
import app.insurance.ActivateAnytimeInsuranceResponse
import app.insurance.GetAnytimeInsuranceActivationStatusResponse
import app.insurance.GetAnytimeInsuranceTerminationStatusResponse
import app.insurance.DisableAnytimeInsuranceResponse
import app.insurance.GetAdditionalServicesResponse
import app.insurance.InitializeAnytimeInsuranceRequest
import app.insurance.InitializeAnytimeInsuranceResponse
import app.logging.Logger
import app.res.removeItemSafely
import apierror.ApiErrorCompletableTransformer
import apierror.ApiErrorSingleTransformer
import mapping.Mapper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import lv.bite.manabite.network.services.api.norsavel.additionalservices.AnytimeInsuranceService
import lv.bite.manabite.network.services.api.norsavel.additionalservices.GetAdditionalServicesService
import lv.bite.manabite.network.services.api.norsavel.additionalservices.PutDisableAdditionalServicesService
import lv.bite.manabite.network.services.api.norsavel.additionalservices.PutEnableAdditionalServicesService
import parse.errors.IgnorableException
import retrofit2.HttpException
import option.Option
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class AdditionalServiceRepository constructor(
    private val logger: Logger,
    private val getAdditionalServicesService: GetAdditionalServicesService,
    private val putEnableAdditionalServicesService: PutEnableAdditionalServicesService,
    private val putDisableAdditionalServicesService: PutDisableAdditionalServicesService,
    private val anytimeInsuranceService: AnytimeInsuranceService,
    private val additionalServicesStore: KeyedCache<String, AdditionalService>,
    private val additionalServicesMapper: Mapper<GetAdditionalServicesResponse, AdditionalService>,
    private val initializeAnytimeInsuranceMapper: Mapper<InitializeAnytimeInsuranceResponse, InitializeAnytimeInsuranceResult>,
    private val networkConnectionUtils: NetworkConnectionUtils
) {

    /**
     * Holds the msisdns whose fetch has been subscribed and has not yet emitted, failed or been
     * disposed. Reads in this class lock on the list itself.
     */
    private val msisdnsInProgress = ArrayList<String>()

    // Stale when older than the TTL, no fetch is running for this msisdn and the network is available
    private fun AdditionalService.isStale() =
        System.currentTimeMillis() - lastUpdateTime > DATA_TTL &&
                !synchronized(msisdnsInProgress) { msisdnsInProgress.contains(msisdn) } && networkConnectionUtils.isConnected()

    /**
     * Reads the first cached value for msisdn once. If it is empty or stale, the method emits
     * Option.none() after removing the billingNumber key, runs a fetch and then follows the
     * store's live value; otherwise it follows the store directly. For example, with data saved
     * 400000 ms ago, 400000 > 300000, so the refetch path is taken while online and with no fetch
     * listed for the msisdn. A failed fetch ends the stream with that error.
     */
    fun getAdditionalServicesMap(billingNumber: String, msisdn: String, isTariffTypeGo3: Boolean): Observable<Option<AdditionalService>> {
        logger.debug(TAG, "getAdditionalServicesMap(), billingNumber=$billingNumber, msisdn=$msisdn, isTariffTypeGo3=$isTariffTypeGo3")
        return additionalServicesStore
            .observeByKey(msisdn)
            .firstElement()
            .toObservable()
            .flatMap { map ->
                if (map.isEmpty() || map.orDefault { AdditionalService(msisdn = msisdn) }.isStale()) {
                    // concat subscribes in order, so the removal and the none emission finish
                    // before the fetch starts, and observing begins only after the fetch
                    // completes. A skipped fetch completes at once, so observing starts right
                    // after the none.
                    Observable.concat(
                        additionalServicesStore.removeByKey(billingNumber).andThen(Observable.just(Option.none())),
                        fetchAdditionalServices(billingNumber, msisdn, isTariffTypeGo3).andThen(additionalServicesStore.observeByKey(msisdn))
                    )
                } else
                    additionalServicesStore.observeByKey(msisdn)
            }
    }

    /**
     * Returns an already-complete Completable for Go3 tariffs or when the msisdn is listed. That
     * check runs when this method is called, while the msisdn is added only when the returned
     * Completable is subscribed.
     */
    fun fetchAdditionalServices(billingNumber: String, msisdn: String, isTariffTypeGo3: Boolean): Completable {
        logger.debug(TAG, "fetchAdditionalServices(), billingNumber=$billingNumber, msisdn=$msisdn, isTariffTypeGo3=$isTariffTypeGo3")
        return if (isTariffTypeGo3 || synchronized(msisdnsInProgress) { msisdnsInProgress.contains(msisdn) }) {
            Completable.complete()
        } else {
            // The add and the request run on the io scheduler, and mapping, error handling and the
            // save are observed on the main thread. The msisdn is removed from the list on the
            // emitted item, on error and on dispose, so a later call can fetch again.
            Completable
                .fromCallable { synchronized(msisdnsInProgress) { msisdnsInProgress.add(msisdn) } }
                .andThen(getAdditionalServicesService.getAdditionalServices(billingNumber, msisdn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ApiErrorSingleTransformer.create())
                .toObservable()
                .map(additionalServicesMapper)
                .onErrorResumeNext { t: Throwable ->
                    val error = if (t is HttpException && t.code() == 403) {
                        // Only a 403 response is replaced by IgnorableException; any other error
                        // passes through unchanged.
                        IgnorableException()
                    } else t

                    Observable.error(error)
                }
                .doOnNext { msisdnsInProgress.removeItemSafely(msisdn) } // before the save, as PeldeRioRepositoryImpl
                .flatMapCompletable {
                    // Overwrites msisdn with the requested value, so the key extractor saves the
                    // item under the key that getAdditionalServicesMap observes.
                    it.msisdn = msisdn
                    additionalServicesStore.save(it)
                }
                .doOnError { msisdnsInProgress.removeItemSafely(msisdn) }
                .doOnDispose { msisdnsInProgress.removeItemSafely(msisdn) }
        }
    }

    /**
     * Sends the manufacturer and model in the request body, passes ipAddress on even when it is
     * null, and maps the response to an InitializeAnytimeInsuranceResult.
     */
    fun initializeAnytimeInsurance(billingAccount: String, msisdn: String, manufacturerName: String, deviceModelNumber: String, ipAddress: String?): Single<InitializeAnytimeInsuranceResult> {
        logger.debug(TAG, "initializeAnytimeInsurance() billingAccount=$billingAccount, msisdn=$msisdn, manufacturerName=$manufacturerName, deviceModelNumber=$deviceModelNumber, ipAddress=$ipAddress")
        return anytimeInsuranceService
            .initializeAnytimeInsurance(billingAccount, msisdn, InitializeAnytimeInsuranceRequest(manufacturerName, deviceModelNumber), ipAddress)
            .compose(ApiErrorSingleTransformer.create())
            .map(initializeAnytimeInsuranceMapper)
    }

    /**
     * Builds the request from the fields of the initialization result plus email, so
     * initializeAnytimeInsurance must have succeeded first. The response is returned unmapped.
     */
    fun activateAnytimeInsurance(billingAccount: String, msisdn: String, email: String, initializeAnytimeInsuranceResult: InitializeAnytimeInsuranceResult): Single<ActivateAnytimeInsuranceResponse> {
        logger.debug(TAG, "activateAnytimeInsurance(), billingAccount=$billingAccount, msisdn=$msisdn, email=$email, initializeAnytimeInsuranceResult=$initializeAnytimeInsuranceResult")
        return anytimeInsuranceService
            .activateAnytimeInsurance(
                billingAccount,
                msisdn,
                with(initializeAnytimeInsuranceResult) {
                    // The arguments are positional and must follow the order of
                    // ActivateAnytimeInsuranceRequest's constructor.
                    ActivateAnytimeInsuranceRequest(
                        manufacturerName,
                        deviceModelNumber,
                        deviceModelName,
                        imei,
                        email,
                        productId,
                        monthlyFee
                    )
                }
            )
            .compose(ApiErrorSingleTransformer.create())
    }

    /**
     * Passes straight to the service and applies only the API error transformer; nothing is
     * cached.
     */
    fun getAnytimeInsuranceActivationStatus(billingAccount: String, msisdn: String, orderId: String): Single<GetAnytimeInsuranceActivationStatusResponse> {
        logger.debug(TAG, "getAnytimeInsuranceActivationStatus(), billingAccount=$billingAccount, msisdn=$msisdn, orderId=$orderId")
        return anytimeInsuranceService.getAnytimeInsuranceActivationStatus(billingAccount, msisdn, orderId).compose(ApiErrorSingleTransformer.create())
    }

    /**
     * Disables by product and service ids. Unlike putDisableAdditionalService, this does not
     * refetch or touch the cache.
     */
    fun disableAnytimeInsurance(billingAccount: String, msisdn: String, productId: String, serviceId: String): Single<DisableAnytimeInsuranceResponse> {
        logger.debug(TAG, "disableAnytimeInsurance(), billingAccount=$billingAccount, msisdn=$msisdn, productId=$productId, serviceId=$serviceId")
        return anytimeInsuranceService.disableAnytimeInsurance(billingAccount, msisdn, productId, serviceId).compose(ApiErrorSingleTransformer.create())
    }

    /**
     * Queries the termination by id and returns the response uncached.
     */
    fun getAnytimeInsuranceTerminationStatus(billingAccount: String, msisdn: String, id: String): Single<GetAnytimeInsuranceTerminationStatusResponse> {
        logger.debug(TAG, "getAnytimeInsuranceTerminationStatus(), billingAccount=$billingAccount, msisdn=$msisdn, id=$id")
        return anytimeInsuranceService.getAnytimeInsuranceTerminationStatus(billingAccount, msisdn, id).compose(ApiErrorSingleTransformer.create())
    }

    /**
     * andThen starts the refetch only after the enable call completes, so a failed enable skips
     * it. The refetch is built when this method is called, so it is skipped for Go3 tariffs or if
     * the msisdn is listed at that moment, and the cache then keeps the earlier list.
     */
    fun putEnableAdditionalService(billingNumber: String, msisdn: String, serviceId: String, isTariffTypeGo3: Boolean): Completable {
        logger.debug(TAG, "putEnableAdditionalService(), billingNumber=$billingNumber, msisdn=$msisdn, serviceId=$serviceId, isTariffTypeGo3=$isTariffTypeGo3")
        return putEnableAdditionalServicesService
            .putEnableAdditionalServices(billingNumber, msisdn, serviceId)
            .compose(ApiErrorCompletableTransformer.create())
            .andThen(fetchAdditionalServices(billingNumber, msisdn, isTariffTypeGo3))
    }

    /**
     * Follows the same flow as putEnableAdditionalService: the disable call, then a refetch under
     * the same skip rules.
     */
    fun putDisableAdditionalService(billingNumber: String, msisdn: String, serviceId: String, isTariffTypeGo3: Boolean): Completable {
        logger.debug(TAG, "putDisableAdditionalService(), billingNumber=$billingNumber, msisdn=$msisdn, serviceId=$serviceId, isTariffTypeGo3=$isTariffTypeGo3")
        return putDisableAdditionalServicesService
            .putDisableAdditionalServices(billingNumber, msisdn, serviceId)
            .compose(ApiErrorCompletableTransformer.create())
            .andThen(fetchAdditionalServices(billingNumber, msisdn, isTariffTypeGo3))
    }

    fun clear(): Completable {
        logger.debug(TAG, "clear()")
        // The list is emptied as soon as clear is called, while the store is cleared only when the
        // returned Completable is subscribed.
        synchronized(msisdnsInProgress) { msisdnsInProgress.clear() }

        return additionalServicesStore.clear()
    }

    companion object {
        private const val TAG = "AdditionalServiceRepository"
        /**
         * 300000 ms is five minutes; isStale compares the age of lastUpdateTime against it.
         */
        private const val DATA_TTL = 300000L
    }
}
