/*
 * Caches detailed usage summaries for each msisdn and month, refreshes them from four remote
 * services, and also holds a selected date that callers can observe and change.
 * getUsageSummaryDetailed reads the cached entry once. If that entry is missing or stale, it emits
 * an empty Option, runs fetchSummary, and then follows the store key so the saved result arrives
 * later. fetchSummary zips the data, calls, sms and costs requests, maps them into one entity and
 * saves it. inFlightKeys, guarded by synchronized(this), stops duplicate fetches per key and stops
 * isStale from flagging a key that is being fetched.
 */
package app.usage2

import app.cache.KeyedCache
import app.format.NetworkConnectionUtils
import app.logging.Logger
import app.res.removeItemSafely
import apierror.ApiErrorSingleTransformer
import usagedetails.CostDetailedResponse
import usagedetails.UsageDetailedResponse
import extensions.clearTime
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function4
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.Calendar
import lv.bite.manabite.network.services.api.usagesummary.detailed.GetDetailedCallsUsageSummaryService
import lv.bite.manabite.network.services.api.usagesummary.detailed.GetDetailedCostsUsageSummaryService
import lv.bite.manabite.network.services.api.usagesummary.detailed.GetDetailedDataUsageSummaryService
import lv.bite.manabite.network.services.api.usagesummary.detailed.GetDetailedSmsUsageSummaryService
import option.Option
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The mapper receives the four Options in zip order: data, calls, sms, then costs.
 */
class UsageSummaryDetailedRepository(private val logger: Logger,
                                     private val callsUsageSummaryService: GetDetailedCallsUsageSummaryService,
                                     private val dataUsageSummaryService: GetDetailedDataUsageSummaryService,
                                     private val smsUsageSummaryService: GetDetailedSmsUsageSummaryService,
                                     private val costsUsageSummaryService: GetDetailedCostsUsageSummaryService,
                                     private val usageSummaryDetailedStore: KeyedCache<String, UsageSummaryDetailedEntity>,
                                     private val usageSummaryDetailedEntityMapper: Function4<Option<UsageDetailedResponse>, Option<UsageDetailedResponse>, Option<UsageDetailedResponse>, Option<CostDetailedResponse>, UsageSummaryDetailedEntity>,
                                     private val networkConnectionUtils: NetworkConnectionUtils) {

    companion object {
        /**
         * 60000 ms; isStale treats entries older than this as eligible for refetch.
         */
        private const val SIXTY_SECONDS = 60000L
    }

    /**
     * Read and written only inside synchronized(this), because fetches complete and dispose on
     * threads other than the caller's.
     */
    private var inFlightKeys = ArrayList<String>()
    /**
     * The BehaviorSubject replays the latest date to new subscribers, and toSerialized makes
     * onNext calls from different threads deliver one at a time.
     */
    private val dateSubject: Subject<Calendar> = BehaviorSubject.create<Calendar>().toSerialized()
    private lateinit var selectedDate: Calendar

    init {
        // Must run before getSelectedDate, which reads the lateinit field.
        initSelectedDate()
    }

    fun getUsageSummaryDetailed(billingAccount: String,
                             msisdn: String,
                             date: Calendar): Observable<Option<UsageSummaryDetailedEntity>> {
        logger.debug("UsageSummaryDetailedRepository", "getUsageSummaryDetailed(), billingAccount=$billingAccount, msisdn=$msisdn, date=$date")
        // Calendar.MONTH 2 gives the year followed by "-03", so every day of one month maps to the
        // same cache key.
        val dateString = formatDate(date)
        // firstOrError takes only the value cached now; a store observable that completes without
        // emitting turns into an error.
        return usageSummaryDetailedStore.observeByKey(msisdn.concatKey(dateString))
                .firstOrError()
                .toObservable()
                .flatMap {
                    // isEmpty is checked first, so the orDefault placeholder is never passed to
                    // isStale for a missing entry.
                    if (it.isEmpty() || isStale(it.orDefault { UsageSummaryDetailedEntity() },
                                    msisdn.concatKey(dateString))) {
                        // Emitting none lets subscribers clear old data. The second branch
                        // observes the key only after fetchSummary completes, so it sees the newly
                        // saved entity; a skipped duplicate fetch completes at once and shows
                        // whatever is stored.
                        Observable.merge(usageSummaryDetailedStore.removeByKey(msisdn.concatKey(dateString))
                                .andThen(Observable.just(Option.none())),
                                fetchSummary(billingAccount, msisdn, dateString)
                                        .andThen(usageSummaryDetailedStore.observeByKey(msisdn.concatKey(dateString))))
                    } else {
                        // For a fresh entry, this keeps following the key so later saves still
                        // reach the subscriber.
                        usageSummaryDetailedStore.observeByKey(msisdn.concatKey(dateString))
                    }
                }
    }

    private fun initSelectedDate() {
        selectedDate = Calendar.getInstance()
        selectedDate.clearTime()
    }

    fun getSelectedDate(): Observable<Calendar> {
        logger.debug("UsageSummaryDetailedRepository", "getUsageSummarySelectedDate()")
        // startWith emits the field as it is at call time; after a setDate, the subject replays
        // that same value, so a new subscriber gets it twice.
        return dateSubject.startWith(selectedDate)
    }

    fun setDate(selectedDate: Calendar): Completable {
        logger.debug("UsageSummaryDetailedRepository", "setDate(), selectedDate=$selectedDate")
        // Takes effect when setDate is called, not when the returned Completable is subscribed.
        this.selectedDate = selectedDate
        dateSubject.onNext(selectedDate)
        return Completable.complete()
    }

    fun clear(): Completable {
        logger.debug("UsageSummaryDetailedRepository", "clear()")
        initSelectedDate()
        // Lets the next read start a new fetch even if an earlier one for the same key is still
        // running.
        synchronized(this) { inFlightKeys.clear() }
        setDate(selectedDate)
        // Unlike the date reset above, the store is emptied only when the returned Completable is
        // subscribed.
        return usageSummaryDetailedStore.clear()
    }

    private fun fetchSummary(billingAccount: String, msisdn: String, date: String): Completable {
        logger.debug("UsageSummaryDetailedRepository", "fetchUsageSummaryDetailed(), billingAccount=$billingAccount, msisdn=$msisdn, date=$date")
        // defer runs the in-flight check on each subscription rather than when fetchSummary is
        // called.
        return Completable.defer {
            synchronized(this) {
                // A second request for a key already being fetched gets Completable.complete
                // instead of another network call.
                if (!inFlightKeys.contains(msisdn.concatKey(date))) {
                    inFlightKeys.add(msisdn.concatKey(date))
                    // Each request subscribes on io, so the four run in parallel. A failing
                    // service is logged and becomes none, so one failure still yields an entity
                    // from the others.
                    return@defer Single.zip<Option<UsageDetailedResponse>, Option<UsageDetailedResponse>, Option<UsageDetailedResponse>, Option<CostDetailedResponse>, UsageSummaryDetailedEntity>(dataUsageSummaryService.getDetailedUsageSummary(billingAccount, msisdn, date)
                            .subscribeOn(Schedulers.io())
                            .map { Option.some(it) }
                            .onErrorResumeNext { error ->
                                logger.error("UsageSummaryDetailedRepository", "fetchUsageSummaryDetailed(), onError(), error=${error.message}", error)
                                Single.just(Option.none())
                            }, callsUsageSummaryService.getDetailedUsageSummary(billingAccount, msisdn, date)
                            .subscribeOn(Schedulers.io())
                            .map { Option.some(it) }
                            .onErrorResumeNext { error ->
                                logger.error("UsageSummaryDetailedRepository", "fetchUsageSummaryDetailed(), onError(), error=${error.message}", error)
                                Single.just(Option.none())
                            } , smsUsageSummaryService.getDetailedUsageSummary(billingAccount, msisdn, date)
                            .subscribeOn(Schedulers.io())
                            .map { Option.some(it) }
                            .onErrorResumeNext { error ->
                                logger.error("UsageSummaryDetailedRepository", "fetchUsageSummaryDetailed(), onError(), error=${error.message}", error)
                                Single.just(Option.none())
                            }, costsUsageSummaryService.getDetailedUsageSummary(billingAccount, msisdn, date)
                            .subscribeOn(Schedulers.io())
                            .map { Option.some(it) }
                            .onErrorResumeNext { error ->
                                logger.error("UsageSummaryDetailedRepository", "fetchUsageSummaryDetailed(), onError(), error=${error.message}", error)
                                Single.just(Option.none())
                            },
                            usageSummaryDetailedEntityMapper
                    )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(ApiErrorSingleTransformer.create())
                            .flatMapCompletable {
                                // msisdn + date is the same string concatKey builds, so
                                // observeByKey in getUsageSummaryDetailed finds the saved entity.
                                it.key = msisdn + date
                                it.msisdn = msisdn
                                it.date = date
                                usageSummaryDetailedStore
                                        .save(it)
                            }
                            .doFinally {
                                // Together with doOnError and doOnDispose, this releases the key
                                // whether the save completes, fails or is disposed.
                                synchronized(this) { inFlightKeys.removeItemSafely(msisdn.concatKey(date)) }
                            }
                            .doOnError {
                                synchronized(this) { inFlightKeys.removeItemSafely(msisdn.concatKey(date)) }
                            }
                            .doOnDispose {
                                synchronized(this) { inFlightKeys.removeItemSafely(msisdn.concatKey(date)) }
                            }
                } else {
                    Completable.complete()
                }
            }
        }
    }

    private fun String.concatKey(suffix: String): String {
        return this + suffix
    }

    // Formats the date as "yyyy-MM"
    private fun formatDate(calendar: Calendar): String {
        // Calendar.MONTH is zero-based, hence the +1; padStart turns month 0 into "01".
        return calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1).toString().padStart(2, '0')
    }

    private fun isStale(entity: UsageSummaryDetailedEntity, key: String): Boolean {
        // An entry refreshed 61000 ms ago is stale when the key is not in flight and the network
        // is connected. At exactly 60000 ms it is not stale. While offline, cached data is never
        // reported stale.
        return System.currentTimeMillis() - entity.refreshTs > SIXTY_SECONDS && !synchronized(this) { inFlightKeys.contains(key) } && networkConnectionUtils.isConnected()
    }
}
