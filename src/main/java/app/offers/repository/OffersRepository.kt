package app.offers.repository

import app.logging.Logger
import apierror.ApiErrorSingleTransformer
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import lv.bite.manabite.network.services.api.offers.GetOffersService
import lv.bite.manabite.network.services.api.offers.PostOfferService
import mapping.Mapper
import offers.OfferOrderRequest
import offers.GetOffersResponse
import offers2.OfferOrder
import option.Option
import io.reactivex.schedulers.Schedulers.io
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread

/**
 * Holds the offers last fetched for each account and number; reads fetch them when none are held.
 */
class OffersRepository(
    private val logger: Logger,
    private val getOffersService: GetOffersService,
    private val postOfferService: PostOfferService,
    private val offerOrderRequestMapper: Mapper<OfferOrder, OfferOrderRequest>
) {
    companion object {
        private const val TAG = "OffersRepository"
    }

    private val offers = HashMap<String, BehaviorSubject<Option<GetOffersResponse>>>()
    private val accounts = HashMap<String, String>()

    private fun subject(msisdn: String): BehaviorSubject<Option<GetOffersResponse>> =
        synchronized(offers) { offers.getOrPut(msisdn) { BehaviorSubject.create() } }

    fun fetchOffers(account: String, msisdn: String): Completable {
        logger.debug(TAG, "fetchOffers(), account=$account, msisdn=$msisdn")
        synchronized(offers) { accounts[msisdn] = account }
        return getOffersService.getOffers(account, msisdn)
            .subscribeOn(io())
            .observeOn(mainThread())
            .compose(ApiErrorSingleTransformer.create())
            .doOnSuccess { subject(msisdn).onNext(Option.some(it)) }
            .ignoreElement()
    }

    fun getOffers(account: String, msisdn: String): Observable<Option<GetOffersResponse>> {
        logger.debug(TAG, "getOffers(), account=$account, msisdn=$msisdn")
        val subject = subject(msisdn)
        return if (subject.hasValue()) subject else fetchOffers(account, msisdn).andThen(subject)
    }

    /**
     * Orders on the account the number's offers were fetched for, then refetches its offers.
     */
    fun placeOrder(msisdn: String, offerOrder: OfferOrder): Completable {
        logger.debug(TAG, "placeOrder(), msisdn=$msisdn")
        val account = synchronized(offers) { accounts[msisdn] }
            ?: return Completable.error(IllegalStateException("No offers fetched for $msisdn"))
        return postOfferService.postOffers(account, msisdn, offerOrderRequestMapper.apply(offerOrder))
            .subscribeOn(io())
            .observeOn(mainThread())
            .andThen(fetchOffers(account, msisdn))
    }

    fun clear(): Completable = Completable.fromAction {
        logger.debug(TAG, "clear()")
        synchronized(offers) {
            offers.clear()
            accounts.clear()
        }
    }
}
