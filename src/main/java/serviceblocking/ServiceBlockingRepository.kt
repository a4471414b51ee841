package serviceblocking

import app.format.NetworkConnectionUtils
import app.logging.Logger
import apierror.ApiErrorSingleTransformer
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import lv.bite.manabite.network.services.api.norsavel.serviceblocking.GetServiceBlockingService
import lv.bite.manabite.network.services.api.norsavel.serviceblocking.PutServiceBlockingService
import option.Option
import io.reactivex.schedulers.Schedulers
import serviceblocking.api.GetServiceBlockingResponse
import serviceblocking.api.PutServiceBlockingRequest

/**
 * Blockable services per number, kept in memory for five minutes. Blocking or unblocking answers
 * with the new list, which replaces the kept one. Go3 tariffs have no service blocking.
 */
class ServiceBlockingRepository(
    private val logger: Logger,
    private val getServiceBlockingService: GetServiceBlockingService,
    private val putServiceBlockingService: PutServiceBlockingService,
    private val networkConnectionUtils: NetworkConnectionUtils
) {

    private val subjects = HashMap<String, Subject<Option<ServiceBlockingEntity>>>()
    private val msisdnsInProgress = ArrayList<String>()

    private fun subjectFor(msisdn: String): Subject<Option<ServiceBlockingEntity>> = synchronized(subjects) {
        subjects.getOrPut(msisdn) { BehaviorSubject.createDefault<Option<ServiceBlockingEntity>>(Option.none()).toSerialized() }
    }

    private fun ServiceBlockingEntity.isStale() =
        System.currentTimeMillis() - lastUpdateTime > DATA_TTL &&
                !synchronized(msisdnsInProgress) { msisdnsInProgress.contains(msisdn) } && networkConnectionUtils.isConnected()

    fun getServiceBlocking(billingAccount: String, msisdn: String, isTariffTypeGo3: Boolean): Observable<Option<ServiceBlockingEntity>> {
        logger.debug(TAG, "getServiceBlocking(), billingAccount=$billingAccount, msisdn=$msisdn, isTariffTypeGo3=$isTariffTypeGo3")
        val subject = subjectFor(msisdn)
        return subject
            .firstElement()
            .toObservable()
            .flatMap { cached ->
                if (cached.isEmpty() || cached.orDefault { ServiceBlockingEntity() }.isStale()) {
                    fetchServiceBlockings(billingAccount, msisdn, isTariffTypeGo3).andThen(subject)
                } else subject
            }
    }

    fun fetchServiceBlockings(billingAccount: String, msisdn: String, isTariffTypeGo3: Boolean): Completable {
        logger.debug(TAG, "fetchServiceBlockings(), billingAccount=$billingAccount, msisdn=$msisdn, isTariffTypeGo3=$isTariffTypeGo3")
        return Completable.defer {
            if (isTariffTypeGo3 || !synchronized(msisdnsInProgress) { !msisdnsInProgress.contains(msisdn) && msisdnsInProgress.add(msisdn) }) {
                Completable.complete()
            } else {
                keep(msisdn, getServiceBlockingService.getServiceBlocking(billingAccount, msisdn))
                    .doFinally { synchronized(msisdnsInProgress) { msisdnsInProgress.remove(msisdn) } }
            }
        }
    }

    fun blockService(billingAccount: String, msisdn: String, code: String, isTariffTypeGo3: Boolean): Completable =
        putServiceBlocking(billingAccount, msisdn, code, true, isTariffTypeGo3)

    fun unblockService(billingAccount: String, msisdn: String, code: String, isTariffTypeGo3: Boolean): Completable =
        putServiceBlocking(billingAccount, msisdn, code, false, isTariffTypeGo3)

    private fun putServiceBlocking(billingAccount: String, msisdn: String, code: String, blocked: Boolean, isTariffTypeGo3: Boolean): Completable {
        logger.debug(TAG, "putServiceBlocking(), billingAccount=$billingAccount, msisdn=$msisdn, code=$code, blocked=$blocked, isTariffTypeGo3=$isTariffTypeGo3")
        return subjectFor(msisdn).firstOrError().flatMapCompletable { kept ->
            val name = kept.orDefault { ServiceBlockingEntity() }.services.firstOrNull { it.code == code }?.name
            keep(msisdn, putServiceBlockingService.putServiceBlocking(billingAccount, msisdn, PutServiceBlockingRequest(code, name, blocked)))
        }
    }

    fun clear(): Completable = Completable.fromAction {
        logger.debug(TAG, "clear()")
        synchronized(msisdnsInProgress) { msisdnsInProgress.clear() }
        synchronized(subjects) { subjects.values.forEach { it.onNext(Option.none()) } }
    }

    private fun keep(msisdn: String, response: io.reactivex.Single<GetServiceBlockingResponse>): Completable = response
        .subscribeOn(Schedulers.io())
        .compose(ApiErrorSingleTransformer.create())
        .map { toEntity(msisdn, it) }
        .doOnSuccess { subjectFor(msisdn).onNext(Option.some(it)) }
        .ignoreElement()

    private fun toEntity(msisdn: String, response: GetServiceBlockingResponse) = ServiceBlockingEntity(
        msisdn,
        response.items.orEmpty().map { ServiceBlockingEntity.Service(it.code ?: "", it.name ?: "", it.blocked ?: false) },
        System.currentTimeMillis()
    )

    companion object {
        private const val TAG = "ServiceBlockingRepository"
        private const val DATA_TTL = 300000L
    }
}
