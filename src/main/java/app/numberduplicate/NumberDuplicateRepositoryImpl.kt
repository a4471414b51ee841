/*
 * Caches number-duplication entities per msisdn and refreshes them from the network when missing
 * or older than five minutes. getNumberDuplicate reads the cache and, when a refresh is due,
 * chains fetchNumberDuplicate, which picks a service by card type, maps the response and saves it.
 * msisdnsInProgress is the shared in-flight list: a msisdn is added before a fetch starts and
 * removed when it completes, fails or is disposed, so concurrent callers do not start a second
 * request. Post and delete call their service first and then refetch.
 */
package app.numberduplicate

import app.cache.KeyedCache
import app.format.NetworkConnectionUtils
import app.logging.Logger
import app.res.removeItemSafely
import apierror.ApiErrorCompletableTransformer
import apierror.ApiErrorSingleTransformer
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount
import lv.bite.manabite.network.services.api.norsavel.numberduplication.DeleteNumberDuplicationService
import lv.bite.manabite.network.services.api.norsavel.numberduplication.PostNumberDuplicationService
import lv.bite.manabite.network.services.api.norsavel.numberduplication.get.GetNumberDuplicationForRealNumberService
import lv.bite.manabite.network.services.api.norsavel.numberduplication.get.GetNumberDuplicationService
import mapping.Mapper
import option.Option
import numberduplication.NumberDuplicationRequest
import numberduplicationinfo.GetNumberDuplicationResponse
import retrofit2.HttpException
import io.reactivex.schedulers.Schedulers

class NumberDuplicateRepositoryImpl(
    private val logger: Logger,
    private val getNumberDuplicationService: GetNumberDuplicationService,
    private val getNumberDuplicationForRealNumberService: GetNumberDuplicationForRealNumberService,
    private val postNumberDuplicationService: PostNumberDuplicationService,
    private val deleteNumberDuplicationService: DeleteNumberDuplicationService,
    private val numberDuplicatesStore: KeyedCache<String, NumberDuplicateEntity>,
    private val numberDuplicateEntityMapper: Mapper<GetNumberDuplicationResponse, NumberDuplicateEntity>,
    private val networkConnectionUtils: NetworkConnectionUtils
) : NumberDuplicateRepository {

    companion object {
        /**
         * Cache lifetime in milliseconds, compared in isStale with currentTimeMillis minus
         * lastUpdateTime.
         */
        private const val TIME_IN_5_MIN = 300000
    }

    // msisdns whose remote fetch is currently running
    private var msisdnsInProgress = arrayListOf<String>()

    override fun getNumberDuplicate(
        billingAccount: String,
        msisdn: String,
        cardType: BillingAccount.Msisdn.CardType,
        isTariffTypeGo3: Boolean
    ): Observable<Option<NumberDuplicateEntity>> {
        logger.debug(
            "NumberDuplicateRepositoryImpl",
            "getNumberDuplicate() billingAccount=$billingAccount, msisdn=$msisdn, cardType=$cardType, isTariffTypeGo3=$isTariffTypeGo3"
        )
        // firstOrError takes only the current cached value to choose a branch; the chosen branch
        // then follows the store for later updates.
        return numberDuplicatesStore
            .observeByKey(msisdn)
            .firstOrError()
            .toObservable()
            .flatMap { cacheEntity ->
                if (cacheEntity.isEmpty() || isStale(
                        msisdn,
                        cacheEntity.map { it.lastUpdateTime }.orDefault { 0 }
                    )
                ) {
                    // concat runs in order: the old entry is removed and Option.none() is emitted
                    // so observers drop it, then the fetch runs, and only after it completes does
                    // store observation start. An empty cache always takes this path, even
                    // offline, since isStale is only consulted for a present entry.
                    Observable.concat(
                        numberDuplicatesStore
                            .removeByKey(msisdn)
                            .andThen(Observable.just(Option.none())),
                        fetchNumberDuplicate(
                            billingAccount,
                            msisdn,
                            cardType,
                            isTariffTypeGo3
                        )
                            .andThen(numberDuplicatesStore.observeByKey(msisdn))
                    )
                } else {
                    // Fresh entry, or a stale one that cannot be refreshed now because a fetch is
                    // running or there is no connection: keep serving the cache.
                    numberDuplicatesStore.observeByKey(msisdn)
                }
            }
    }

    override fun deleteNumberDuplicate(
        billingAccount: String,
        msisdn: String,
        cardType: BillingAccount.Msisdn.CardType,
        isTariffTypeGo3: Boolean
    ): Completable {
        logger.debug(
            "NumberDuplicateRepositoryImpl",
            "deleteNumberDuplicate() billingAccount=$billingAccount, msisdn=$msisdn, cardType=$cardType, isTariffTypeGo3=$isTariffTypeGo3"
        )
        // The refetch runs only if the delete completes; a failed delete skips it and surfaces the
        // error.
        return deleteNumberDuplicationService.deleteNumberDuplication(billingAccount, msisdn)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .compose(ApiErrorCompletableTransformer.create())
            .andThen(
                fetchNumberDuplicate(
                    billingAccount,
                    msisdn,
                    cardType,
                    isTariffTypeGo3
                )
            )
    }

    override fun postNumberDuplicate(
        billingAccount: String,
        msisdn: String,
        linkedMsisdn: String,
        cardType: BillingAccount.Msisdn.CardType,
        isTariffTypeGo3: Boolean
    ): Completable {
        logger.debug(
            "NumberDuplicateRepositoryImpl",
            "postNumberDuplicate() billingAccount=$billingAccount, msisdn=$msisdn, linkedMsisdn=$linkedMsisdn, cardType=$cardType, isTariffTypeGo3=$isTariffTypeGo3"
        )
        // Same sequence as deleteNumberDuplicate: post the link to linkedMsisdn, then refetch this
        // msisdn so its cached status updates.
        return postNumberDuplicationService.postNumberDuplication(
            billingAccount, msisdn, NumberDuplicationRequest(linkedMsisdn)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .compose(ApiErrorCompletableTransformer.create())
            .andThen(
                fetchNumberDuplicate(
                    billingAccount,
                    msisdn,
                    cardType,
                    isTariffTypeGo3
                )
            )
    }

    override fun clear(): Completable {
        logger.debug(
            "NumberDuplicateRepositoryImpl",
            "clear()"
        )
        // Emptying the in-flight list first lets new fetches start at once, even while requests
        // begun before the clear are still running.
        synchronized(msisdnsInProgress) { msisdnsInProgress.clear() }
        return numberDuplicatesStore.clear()
    }

    override fun fetchNumberDuplicate(
        billingAccount: String,
        msisdn: String,
        cardType: BillingAccount.Msisdn.CardType,
        isTariffTypeGo3: Boolean
    ): Completable {
        logger.debug(
            "NumberDuplicateRepositoryImpl",
            "fetchNumberDuplicate() billingAccount=$billingAccount, msisdn=$msisdn, cardType=$cardType, isTariffTypeGo3=$isTariffTypeGo3"
        )
        // defer moves the in-flight check and registration to subscription time; without it,
        // merely building this Completable would mark the msisdn as in progress even if nobody
        // subscribed, and later fetches for it would be skipped.
        return Completable.defer {
            fetchIfAllowed(
                isTariffTypeGo3,
                msisdn, billingAccount, cardType
            )
        }
    }

    /**
     * A present entry is stale only when all three hold: older than 300000 ms, no fetch running
     * for the msisdn, and a connection. An entry saved 400000 ms ago is stale online but not
     * offline.
     */
    private fun isStale(msisdn: String, lastUpdateTime: Long): Boolean =
        System.currentTimeMillis() - lastUpdateTime > TIME_IN_5_MIN &&
                synchronized(msisdnsInProgress) { msisdn !in msisdnsInProgress } &&
                networkConnectionUtils.isConnected()

    /**
     * The check and the add share one synchronized block, so two callers cannot both see the
     * msisdn as free and start two requests.
     */
    private fun fetchIfAllowed(
        isTariffTypeGo3: Boolean,
        msisdn: String,
        billingAccount: String,
        cardType: BillingAccount.Msisdn.CardType
    ): Completable = synchronized(msisdnsInProgress) { if (isTariffTypeGo3 || msisdn in msisdnsInProgress) {
        // A skipped fetch completes without touching the store, so a caller chaining observeByKey
        // just sees what is cached.
        Completable.complete()
    } else {
        msisdnsInProgress.add(msisdn)
        // Errors from the request, the transformer or the mapper reach handleFetchError; the three
        // release hooks remove the msisdn on completion, error or dispose so one finished or
        // cancelled fetch does not block later ones.
        getRemoteNumberDuplication(
            billingAccount,
            msisdn,
            cardType
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .compose(ApiErrorSingleTransformer.create())
            .map(numberDuplicateEntityMapper)
            .flatMapCompletable { entity -> updateStoreWithEntity(msisdn, entity) }
            .onErrorResumeNext { throwable -> handleFetchError(msisdn, throwable) }
            .doOnComplete { releaseInFlight(msisdn) }
            .doOnError { _ -> releaseInFlightOnError(msisdn) }
            .doOnDispose { releaseInFlightOnDispose(msisdn) }
    }
    }

    private fun updateStoreWithEntity(
        msisdn: String,
        entity: NumberDuplicateEntity
    ): Completable {
        // The mapper does not know which msisdn was requested, so it is assigned here before
        // saving.
        entity.msisdn = msisdn
        return numberDuplicatesStore.save(entity)
    }

    /**
     * A 404 saves an entity with only the msisdn, status NONE and lastUpdateTime 0, so observers
     * get a value instead of an error, and the next getNumberDuplicate finds it stale and retries
     * once online; other errors pass on.
     */
    private fun handleFetchError(msisdn: String, throwable: Throwable): Completable =
        if (throwable is HttpException && throwable.code() == 404) {
            numberDuplicatesStore.save(NumberDuplicateEntity(msisdn = msisdn))
        } else {
            Completable.error(throwable)
        }

    private fun releaseInFlight(msisdn: String) {
        msisdnsInProgress.removeItemSafely(msisdn)
    }

    private fun releaseInFlightOnError(msisdn: String) {
        msisdnsInProgress.removeItemSafely(msisdn)
    }

    private fun releaseInFlightOnDispose(msisdn: String) {
        msisdnsInProgress.removeItemSafely(msisdn)
    }

    private fun getRemoteNumberDuplication(
        billingAccount: String,
        msisdn: String,
        cardType: BillingAccount.Msisdn.CardType
    ): Single<GetNumberDuplicationResponse> {
        logger.debug(
            "NumberDuplicateRepositoryImpl",
            "getNumberDuplicationService() billingAccount=$billingAccount, msisdn=$msisdn, cardType=$cardType"
        )
        // REGULAR cards use the real-number service and ESIM cards the other one; any other card
        // type yields an error Single.
        return when (cardType) {
            BillingAccount.Msisdn.CardType.REGULAR ->
                getNumberDuplicationForRealNumberService
                    .getNumberDuplication(billingAccount, msisdn)
            BillingAccount.Msisdn.CardType.ESIM ->
                getNumberDuplicationService
                    .getNumberDuplication(billingAccount, msisdn)
            else ->
                Single.error(RuntimeException("Unknown card type"))
        }
    }
}
