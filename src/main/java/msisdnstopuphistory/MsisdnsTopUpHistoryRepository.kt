package msisdnstopuphistory

import app.logging.Logger
import apierror.ApiErrorSingleTransformer
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import lv.bite.manabite.network.services.api.msisdntopuphistory.GetMsisdnTopUpHistoryService
import mapping.Mapper
import msisdntopuphistory.MsisdnTopUpHistoryResponse
import option.Option
import io.reactivex.schedulers.Schedulers.io
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import topup.TopUpHistory

/**
 * Holds each prepaid number's top-up history as last fetched; reads fetch it when none is held.
 */
class MsisdnsTopUpHistoryRepository(
    private val logger: Logger,
    private val getMsisdnTopUpHistoryService: GetMsisdnTopUpHistoryService,
    private val topUpHistoryMapper: Mapper<MsisdnTopUpHistoryResponse, TopUpHistory>
) {
    companion object {
        private const val TAG = "MsisdnsTopUpHistoryRepository"
    }

    private val histories = HashMap<String, BehaviorSubject<Option<TopUpHistory>>>()

    private fun subject(msisdn: String): BehaviorSubject<Option<TopUpHistory>> =
        synchronized(histories) { histories.getOrPut(msisdn) { BehaviorSubject.create() } }

    fun fetchTopUpHistory(billingAccountNumber: String, msisdn: String): Completable {
        logger.debug(TAG, "fetchTopUpHistory(), billingAccountNumber=$billingAccountNumber, msisdn=$msisdn")
        return getMsisdnTopUpHistoryService.getMsisdnTopUpHistory(billingAccountNumber, msisdn)
            .subscribeOn(io())
            .observeOn(mainThread())
            .compose(ApiErrorSingleTransformer.create())
            .map(topUpHistoryMapper)
            .doOnSuccess { subject(msisdn).onNext(Option.some(it)) }
            .ignoreElement()
    }

    fun getTopUpHistory(billingAccountNumber: String, msisdn: String): Observable<Option<TopUpHistory>> {
        logger.debug(TAG, "getTopUpHistory(), billingAccountNumber=$billingAccountNumber, msisdn=$msisdn")
        val subject = subject(msisdn)
        return if (subject.hasValue()) subject else fetchTopUpHistory(billingAccountNumber, msisdn).andThen(subject)
    }

    fun clear(): Completable = Completable.fromAction {
        logger.debug(TAG, "clear()")
        synchronized(histories) { histories.clear() }
    }
}
