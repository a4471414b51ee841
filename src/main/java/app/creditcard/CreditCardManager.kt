package app.creditcard

import apierror.ApiErrorSingleTransformer
import app.cache.SingleValueCache
import app.config.endpoints.EndpointsProvider
import app.creditcard2.CreditCardRequest
import app.creditlimit.transformer.OptionalValueTransformer
import app.format.NetworkConnectionUtils
import app.logging.Logger
import app.payment.PaymentRequest
import creditcards.GetCreditCardsResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lv.bite.manabite.network.services.api.payment.creditcard.AddCreditCardService
import lv.bite.manabite.network.services.api.payment.creditcard.DeleteCreditCardService
import lv.bite.manabite.network.services.api.payment.creditcard.UpdateCreditCardService
import lv.bite.manabite.network.services.api.payment.creditcard.getcreditcards.GetCreditCardsService
import mapping.Mapper
import payment.InitPaymentResponse

/**
 * The user's saved payment cards: kept in the card store, fetched from the backend when none are
 * stored yet (and again after a card was added, used or deleted); adding or replacing a card
 * answers with the card page to open.
 */
class CreditCardManager(
    private val logger: Logger,
    private val getCreditCardsService: GetCreditCardsService,
    private val deleteCreditCardService: DeleteCreditCardService,
    private val addCreditCardService: AddCreditCardService,
    private val updateCreditCardService: UpdateCreditCardService,
    private val creditCardsStore: SingleValueCache<CreditCardsEntity>,
    private val creditCardsMapper: Mapper<GetCreditCardsResponse, CreditCardsEntity>,
    private val networkConnectionUtils: NetworkConnectionUtils,
    private val mapper: Mapper<InitPaymentResponse, PaymentRequest>,
    private val endpointsProvider: EndpointsProvider
) : CreditCardRepository {

    companion object {
        private const val TAG = "CreditCardManager"
    }

    /** The transaction of the last card payment started. */
    private var transactionId: String? = null

    override fun setTransactionId(str: String) {
        logger.debug(TAG, "setTransactionId(), transactionId=$str")
        transactionId = str
    }

    override fun clear(): Completable = creditCardsStore.clear()

    override fun deleteCreditCard(i: Int): Completable {
        logger.debug(TAG, "deleteCreditCard(), id=$i")
        return deleteCreditCardService.deleteCreditCard(i)
            .subscribeOn(Schedulers.io())
            .andThen(refreshCreditCards())
    }

    override fun fetchCreditCards(): Single<PaymentRequest> {
        logger.debug(TAG, "fetchCreditCards()")
        return openCardPage(addCreditCardService.addCreditCard(cardRequest()))
    }

    override fun updateCreditCard(): Single<PaymentRequest> {
        logger.debug(TAG, "updateCreditCard()")
        return openCardPage(updateCreditCardService.updateCreditCard(cardRequest()))
    }

    override fun getCreditCards(): Observable<CreditCardsEntity> {
        logger.debug(TAG, "getCreditCards()")
        // Only the first stored value decides whether to fetch; the store is watched after that.
        return creditCardsStore.observe()
            .firstOrError()
            .toObservable()
            .flatMap { stored ->
                if (stored.isEmpty() && networkConnectionUtils.isConnected()) {
                    refreshCreditCards().andThen(creditCardsStore.observe())
                } else {
                    creditCardsStore.observe()
                }
            }
            .compose(OptionalValueTransformer.create())
    }

    override fun refreshCreditCards(): Completable {
        logger.debug(TAG, "refreshCreditCards()")
        return getCreditCardsService.getCreditCards()
            .subscribeOn(Schedulers.io())
            .compose(ApiErrorSingleTransformer.create())
            .map(creditCardsMapper)
            .flatMapCompletable { creditCardsStore.save(it) }
    }

    private fun cardRequest() = CreditCardRequest(endpointsProvider.getSuccessUrl(), endpointsProvider.getFailureUrl())

    private fun openCardPage(response: Single<InitPaymentResponse>): Single<PaymentRequest> =
        response.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(ApiErrorSingleTransformer.create())
            .map(mapper)
}
