package app.welbero

import app.cache.KeyedCache
import app.device.response.GetDevicesResponse
import app.format.NetworkConnectionUtils
import app.logging.Logger
import app.res.removeItemSafely
import apierror.ApiErrorSingleTransformer
import io.reactivex.Completable
import io.reactivex.Observable
import lv.bite.manabite.network.services.api.devices.GetDevicesService
import mapping.Mapper
import option.Option
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Devices on lease per billing account, kept for a day like the rented ones. A single-number
 * customer sees the devices of the number, anyone else those of the whole account.
 */
class WelbeRoRepositoryImpl(
    private val logger: Logger,
    private val getDevicesService: GetDevicesService,
    private val welbeRoStore: KeyedCache<String, WelbeRo>,
    private val welbeRoMapper: Mapper<GetDevicesResponse, WelbeRo>,
    private val networkConnectionUtils: NetworkConnectionUtils
) : WelbeRoRepository {

    private val fetchingBillingAccounts = arrayListOf<String>()

    private fun isStale(billingAccount: String, welbeRo: WelbeRo) =
        System.currentTimeMillis() - welbeRo.lastUpdateTime > TimeUnit.DAYS.toMillis(1) &&
                !fetchingBillingAccounts.contains(billingAccount) && networkConnectionUtils.isConnected()

    override fun observeDevices(billingAccount: String, msisdn: String, isSingleNumber: Boolean): Observable<Option<WelbeRo>> {
        logger.debug(TAG, "observeDevices() billingAccount=$billingAccount, msisdn=$msisdn, isSingleNumber=$isSingleNumber")
        return welbeRoStore.observeByKey(billingAccount).firstOrError()
            .toObservable()
            .flatMap {
                if (it.isEmpty() || isStale(billingAccount, it.orDefault { WelbeRo(billingAccount) })) {
                    Observable.concat(
                        welbeRoStore.removeByKey(billingAccount).andThen(Observable.just(Option.none())),
                        refreshDevices(billingAccount, msisdn, isSingleNumber).andThen(welbeRoStore.observeByKey(billingAccount))
                    )
                } else {
                    welbeRoStore.observeByKey(billingAccount)
                }
            }
    }

    override fun refreshDevices(billingAccount: String, msisdn: String, isSingleNumber: Boolean): Completable {
        logger.debug(TAG, "refreshDevices() billingAccount=$billingAccount, msisdn=$msisdn, isSingleNumber=$isSingleNumber")
        return Completable.defer {
            synchronized(fetchingBillingAccounts) {
                if (fetchingBillingAccounts.contains(billingAccount)) {
                    Completable.complete()
                } else {
                    fetchingBillingAccounts.add(billingAccount)
                    (if (isSingleNumber) getDevicesService.getDevices(billingAccount, msisdn) else getDevicesService.getDevices(billingAccount))
                        .subscribeOn(Schedulers.io())
                        .compose(ApiErrorSingleTransformer.create())
                        .map(welbeRoMapper)
                        .doOnSuccess { fetchingBillingAccounts.removeItemSafely(billingAccount) } // before the save, as PeldeRioRepositoryImpl
                        .flatMapCompletable {
                            it.billingAccount = billingAccount
                            welbeRoStore.save(it)
                        }
                        .doOnError { fetchingBillingAccounts.removeItemSafely(billingAccount) }
                        .doOnDispose { fetchingBillingAccounts.removeItemSafely(billingAccount) }
                }
            }
        }
    }

    override fun clear(): Completable {
        logger.debug(TAG, "clear()")
        synchronized(fetchingBillingAccounts) { fetchingBillingAccounts.clear() }
        return welbeRoStore.clear()
    }

    companion object {
        private const val TAG = "WelbeRoRepositoryImpl"
    }
}
