package app.tariffplan2

import app.cache2.KeyValueCache
import app.logging.Logger
import apierror.ApiErrorSingleTransformer
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import lv.bite.manabite.network.services.api.norsavel.GetTariffPlanService
import mapping.Mapper
import norsavel.TariffPlanResponse
import option.Option
import io.reactivex.schedulers.Schedulers.io
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread

/**
 * Keeps each number's tariff plan in the tariff plan DAO, keyed by account and number, and emits
 * it to readers whenever it is fetched again.
 */
class TariffPlanRepository(
    private val logger: Logger,
    private val getTariffPlanService: GetTariffPlanService,
    private val tariffPlanDao: KeyValueCache<String, TariffPlanEntity>,
    private val tariffPlanMapper: Mapper<TariffPlanResponse, TariffPlanEntity>
) {
    companion object {
        private const val TAG = "TariffPlanRepository"

        private fun key(accountNumber: String, msisdn: String): String = "$accountNumber/$msisdn"
    }

    private val subjects = HashMap<String, BehaviorSubject<Option<TariffPlanEntity>>>()

    private fun subject(key: String): BehaviorSubject<Option<TariffPlanEntity>> =
        synchronized(subjects) {
            subjects.getOrPut(key) { BehaviorSubject.createDefault(Option.some(tariffPlanDao.get(key))) }
        }

    /**
     * isGo3 is not part of the request: the plan endpoint is the same for both number types.
     */
    fun fetchNorsaVel(accountNumber: String, msisdn: String, isGo3: Boolean): Completable {
        logger.debug(TAG, "fetchNorsaVel(), accountNumber=$accountNumber, msisdn=$msisdn, isGo3=$isGo3")
        val key = key(accountNumber, msisdn)
        return getTariffPlanService.getTariffPlan(accountNumber, msisdn)
            .subscribeOn(io())
            .observeOn(mainThread())
            .compose(ApiErrorSingleTransformer.create())
            .map(tariffPlanMapper)
            .doOnSuccess {
                tariffPlanDao.put(it)
                subject(key).onNext(Option.some(it))
            }
            .ignoreElement()
    }

    fun getTariffPlan(accountNumber: String, msisdn: String, isGo3: Boolean): Observable<Option<TariffPlanEntity>> {
        logger.debug(TAG, "getTariffPlan(), accountNumber=$accountNumber, msisdn=$msisdn")
        val subject = subject(key(accountNumber, msisdn))
        return if (subject.value?.isSome() == true) subject
        else fetchNorsaVel(accountNumber, msisdn, isGo3).andThen(subject)
    }

    fun getNorsaVel(msisdn: String, accountNumber: String, isGo3: Boolean): Observable<Option<TariffPlanEntity>> =
        getTariffPlan(accountNumber, msisdn, isGo3)

    fun clear(): Completable = Completable.fromAction {
        logger.debug(TAG, "clear()")
        tariffPlanDao.clear()
        synchronized(subjects) {
            subjects.values.forEach { it.onNext(Option.none()) }
            subjects.clear()
        }
    }
}
