package app.mivavik

import app.cache.KeyedCache
import app.format.NetworkConnectionUtils
import app.logging.Logger
import app.res.removeItemSafely
import apierror.ApiErrorCompletableTransformer
import apierror.ApiErrorSingleTransformer
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import lv.bite.manabite.network.services.api.norsavel.mivavik.GetMivaVikLimitsService
import lv.bite.manabite.network.services.api.norsavel.mivavik.GetMivaVikService
import lv.bite.manabite.network.services.api.norsavel.mivavik.PostDisableMivaVikService
import lv.bite.manabite.network.services.api.norsavel.mivavik.PostEnableMivaVikService
import lv.bite.manabite.network.services.api.norsavel.mivavik.PutMivaVikService
import mapping.Mapper
import mivavik.MivaVikLimits
import option.Option
import io.reactivex.schedulers.Schedulers
import welmeno.GetMivaVikResponse
import welmeno.PostEnableMivaVikRequest
import welmeno.UpdateMivaVikRequest

/**
 * Cost-control limit and its allowed range per number, cached for five minutes like the other
 * tariff-plan pages. Go3 tariffs have no cost control: nothing is fetched for them.
 */
class MivaVikRepository(
    private val logger: Logger,
    private val getMivaVikService: GetMivaVikService,
    private val getMivaVikLimitsService: GetMivaVikLimitsService,
    private val putMivaVikService: PutMivaVikService,
    private val postEnableMivaVikService: PostEnableMivaVikService,
    private val postDisableMivaVikService: PostDisableMivaVikService,
    private val mivaVikStore: KeyedCache<String, MivaVikEntity>,
    private val mivaVikLimitsStore: KeyedCache<String, MivaVikLimits>,
    private val mivaVikLimitsMapper: Mapper<GetMivaVikResponse, MivaVikLimits>,
    private val mivaVikMapper: Mapper<GetMivaVikResponse, MivaVikEntity>,
    private val networkConnectionUtils: NetworkConnectionUtils
) {

    private val msisdnsInProgress = ArrayList<String>()
    private val limitsMsisdnsInProgress = ArrayList<String>()

    private fun isStale(lastUpdateTime: Long, msisdn: String, inProgress: List<String>) =
        System.currentTimeMillis() - lastUpdateTime > DATA_TTL &&
                !synchronized(inProgress) { inProgress.contains(msisdn) } && networkConnectionUtils.isConnected()

    fun getMivaVik(billingNumber: String, msisdn: String, isTariffTypeGo3: Boolean): Observable<Option<MivaVikEntity>> {
        logger.debug(TAG, "getMivaVik(), billingNumber=$billingNumber, msisdn=$msisdn, isTariffTypeGo3=$isTariffTypeGo3")
        return mivaVikStore
            .observeByKey(msisdn)
            .firstElement()
            .toObservable()
            .flatMap { cached ->
                if (cached.isEmpty() || isStale(cached.map { it.lastUpdateTime }.orDefault { 0 }, msisdn, msisdnsInProgress)) {
                    Observable.concat(
                        mivaVikStore.removeByKey(msisdn).andThen(Observable.just(Option.none())),
                        fetchMivaVik(billingNumber, msisdn, isTariffTypeGo3).andThen(mivaVikStore.observeByKey(msisdn))
                    )
                } else
                    mivaVikStore.observeByKey(msisdn)
            }
    }

    fun getMivaVikLimits(billingNumber: String, msisdn: String, isTariffTypeGo3: Boolean): Observable<Option<MivaVikLimits>> {
        logger.debug(TAG, "getMivaVikLimits(), billingNumber=$billingNumber, msisdn=$msisdn, isTariffTypeGo3=$isTariffTypeGo3")
        return mivaVikLimitsStore
            .observeByKey(msisdn)
            .firstElement()
            .toObservable()
            .flatMap { cached ->
                if (cached.isEmpty() || isStale(cached.map { it.lastUpdateTime }.orDefault { 0 }, msisdn, limitsMsisdnsInProgress)) {
                    Observable.concat(
                        mivaVikLimitsStore.removeByKey(msisdn).andThen(Observable.just(Option.none())),
                        fetchMivaVikLimits(billingNumber, msisdn, isTariffTypeGo3).andThen(mivaVikLimitsStore.observeByKey(msisdn))
                    )
                } else
                    mivaVikLimitsStore.observeByKey(msisdn)
            }
    }

    fun fetchMivaVik(billingNumber: String, msisdn: String, isTariffTypeGo3: Boolean): Completable {
        logger.debug(TAG, "fetchMivaVik(), billingNumber=$billingNumber, msisdn=$msisdn, isTariffTypeGo3=$isTariffTypeGo3")
        return Completable.defer {
            if (isTariffTypeGo3 || !synchronized(msisdnsInProgress) { !msisdnsInProgress.contains(msisdn) && msisdnsInProgress.add(msisdn) }) {
                Completable.complete()
            } else {
                // the mark goes before the save, as PeldeRioRepositoryImpl
                saveMivaVik(msisdn, getMivaVikService.getMivaVik(billingNumber, msisdn).doOnSuccess { msisdnsInProgress.removeItemSafely(msisdn) })
                    .doOnError { msisdnsInProgress.removeItemSafely(msisdn) }
                    .doOnDispose { msisdnsInProgress.removeItemSafely(msisdn) }
            }
        }
    }

    fun fetchMivaVikLimits(billingNumber: String, msisdn: String, isTariffTypeGo3: Boolean): Completable {
        logger.debug(TAG, "fetchMivaVikLimits(), billingNumber=$billingNumber, msisdn=$msisdn, isTariffTypeGo3=$isTariffTypeGo3")
        return Completable.defer {
            if (isTariffTypeGo3 || !synchronized(limitsMsisdnsInProgress) { !limitsMsisdnsInProgress.contains(msisdn) && limitsMsisdnsInProgress.add(msisdn) }) {
                Completable.complete()
            } else {
                getMivaVikLimitsService.getMivaVikLimits(billingNumber, msisdn)
                    .subscribeOn(Schedulers.io())
                    .compose(ApiErrorSingleTransformer.create())
                    .map(mivaVikLimitsMapper)
                    .doOnSuccess { limitsMsisdnsInProgress.removeItemSafely(msisdn) } // before the save, as PeldeRioRepositoryImpl
                    .flatMapCompletable {
                        it.msisdn = msisdn
                        mivaVikLimitsStore.save(it)
                    }
                    .doOnError { limitsMsisdnsInProgress.removeItemSafely(msisdn) }
                    .doOnDispose { limitsMsisdnsInProgress.removeItemSafely(msisdn) }
            }
        }
    }

    /**
     * The PUT answers with the updated limit, which replaces the cached one.
     */
    fun putMivaVik(billingNumber: String, msisdn: String, request: UpdateMivaVikRequest): Completable {
        logger.debug(TAG, "putMivaVik(), billingNumber=$billingNumber, msisdn=$msisdn, request=$request")
        return saveMivaVik(msisdn, putMivaVikService.putMivaVik(billingNumber, msisdn, request))
    }

    fun enableMivaVik(billingNumber: String, msisdn: String, request: PostEnableMivaVikRequest, isTariffTypeGo3: Boolean): Completable {
        logger.debug(TAG, "enableMivaVik(), billingNumber=$billingNumber, msisdn=$msisdn, request=$request")
        return postEnableMivaVikService.postEnableMivaVikLt(billingNumber, msisdn, request)
            .compose(ApiErrorCompletableTransformer.create())
            .andThen(fetchMivaVik(billingNumber, msisdn, isTariffTypeGo3))
    }

    fun disableMivaVik(billingNumber: String, msisdn: String, isTariffTypeGo3: Boolean): Completable {
        logger.debug(TAG, "disableMivaVik(), billingNumber=$billingNumber, msisdn=$msisdn")
        return postDisableMivaVikService.postDisableMivaVik(billingNumber, msisdn)
            .compose(ApiErrorCompletableTransformer.create())
            .andThen(fetchMivaVik(billingNumber, msisdn, isTariffTypeGo3))
    }

    fun clear(): Completable {
        logger.debug(TAG, "clear()")
        synchronized(msisdnsInProgress) { msisdnsInProgress.clear() }
        synchronized(limitsMsisdnsInProgress) { limitsMsisdnsInProgress.clear() }
        return mivaVikStore.clear().andThen(mivaVikLimitsStore.clear())
    }

    private fun saveMivaVik(msisdn: String, response: Single<GetMivaVikResponse>): Completable = response
        .subscribeOn(Schedulers.io())
        .compose(ApiErrorSingleTransformer.create())
        .map(mivaVikMapper)
        .flatMapCompletable {
            it.msisdn = msisdn
            mivaVikStore.save(it)
        }

    companion object {
        private const val TAG = "MivaVikRepository"
        private const val DATA_TTL = 300000L
    }
}
