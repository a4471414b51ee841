/*
 * Serves rented devices per billing account from a keyed cache and refetches from the network when
 * nothing is cached or the entry is more than a day old. getDradaVel reads the cache once,
 * decides, and then streams cache updates. fetchDradaVel calls the service, and fetchAndCache maps
 * the response, stamps the account and saves it. fetchingBillingAccounts is shared across these
 * paths to prevent duplicate requests for the same account.
 */
package app.dradavel

import app.cache.KeyedCache
import app.device.response.GetRentedDevicesResponse
import app.format.NetworkConnectionUtils
import app.logging.Logger
import app.res.removeItemSafely
import apierror.ApiErrorSingleTransformer
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import lv.bite.manabite.network.services.api.devices.GetRentedDevicesService
import mapping.Mapper
import option.Option
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class DradaVelRepositoryImpl(
    private val logger: Logger,
    private val getRentedDevicesService: GetRentedDevicesService,
    private val dradaVelStore: KeyedCache<String, DradaVelEntity>,
    private val dradaVelMapper: Mapper<GetRentedDevicesResponse, DradaVelEntity>,
    private val networkConnectionUtils: NetworkConnectionUtils
) : DradaVelRepository {

    /**
     * Accounts with a request underway; entries are added only in fetchDradaVel, removed on
     * success, error or dispose of the fetch, and emptied by clear.
     */
    private val fetchingBillingAccounts = arrayListOf<String>()

    private fun Single<GetRentedDevicesResponse>.fetchAndCache(billingAccount: String): Completable {
        logger.debug(TAG, "fetchDradaVel() billingAccount=$billingAccount, getDradaVel=$this")
        return this
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(ApiErrorSingleTransformer.create())
            .map(dradaVelMapper)
            .doOnSuccess { fetchingBillingAccounts.removeItemSafely(billingAccount) } // before the save, as PeldeRioRepositoryImpl
            .flatMapCompletable {
                // The mapper leaves billingAccount at its default, so it is set here before
                // saving; otherwise the entry would be stored under the wrong key.
                it.billingAccount = billingAccount
                dradaVelStore.save(it)
            }
            .doOnError { fetchingBillingAccounts.removeItemSafely(billingAccount) }
            .doOnDispose { fetchingBillingAccounts.removeItemSafely(billingAccount) }
    }

    /**
     * Example: an entity with the default lastUpdateTime of 0 is far past the 86,400,000 ms limit,
     * so it counts as stale unless a fetch for that account is pending or the device is offline.
     */
    private fun isStale(billingAccount: String, dradaVel: DradaVelEntity): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val lastUpdateTime = dradaVel.lastUpdateTime
        val timeToRefresh = TimeUnit.DAYS.toMillis(1)
        return (currentTimeMillis - lastUpdateTime > timeToRefresh) // time to refresh
                && !fetchingBillingAccounts.contains(billingAccount) // fetch request hasn't been submitted
                && networkConnectionUtils.isConnected() // there is no need to try to re-fetch unless there is a network connection
    }

    override fun getDradaVel(
        billingAccount: String,
        msisdn: String,
        isSingleNumber: Boolean,
    ): Observable<Option<DradaVelEntity>> {
        logger.debug(
            TAG,
            "getDradaVel() billingAccount=$billingAccount, msisdn=$msisdn, isSingleNumber=$isSingleNumber"
        )

        return dradaVelStore.observeByKey(billingAccount).firstOrError()
            .toObservable()
            .flatMap {
                if (it.isEmpty() || isStale(billingAccount, it.orDefault { DradaVelEntity(billingAccount) })) {
                    // For a missing or stale entry, the cached entry is deleted and none is
                    // emitted first, so subscribers see no data until the fetch saves a new entity
                    // and the cache stream emits it. If a fetch is already running, fetchDradaVel
                    // completes at once and the stream just waits on the cache.
                    Observable.concat(
                        dradaVelStore.removeByKey(billingAccount).andThen(Observable.just(Option.none())),
                        fetchDradaVel(billingAccount, isSingleNumber).andThen(dradaVelStore.observeByKey(billingAccount)),
                    )
                } else {
                    dradaVelStore.observeByKey(billingAccount)
                }
            }
    }

    override fun clear(): Completable {
        logger.debug(TAG, "clear()")
        synchronized(fetchingBillingAccounts) { fetchingBillingAccounts.clear() }
        return dradaVelStore.clear()
    }

    fun fetchDradaVel(billingAccount: String, isSingleNumber: Boolean): Completable {
        logger.debug(TAG, "override fetchDradaVel() billingAccount=$billingAccount, isSingleNumber=$isSingleNumber")
        // defer moves the check to subscription time, and the lock makes check-and-add atomic, so
        // two subscribers for one account start only one request.
        return Completable.defer {
            synchronized(fetchingBillingAccounts) {
                if (!fetchingBillingAccounts.contains(billingAccount)) {
                    fetchingBillingAccounts.add(billingAccount)
                    getRentedDevicesService.getRentedDevices(billingAccount).fetchAndCache(billingAccount)
                } else {
                    Completable.complete()
                }
            }
        }
    }

    companion object {
        private const val TAG = "DradaVelRepositoryImpl"
    }
}
