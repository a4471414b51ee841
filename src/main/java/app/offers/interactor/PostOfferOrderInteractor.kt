/*
 * Places an offer order for the currently selected MSISDN and then reports the matching offer to
 * analytics. request takes the first selected MSISDN and sends the order through the repository.
 * Only after that completes does it look for the offer whose first variation id equals the order's
 * productId. An order error fails the result, while any analytics error is swallowed.
 */
package app.offers.interactor

import analytics.AnalyticsEventHandler
import app.analytics.UpgradeOfferActionEvent
import msisdn.GetSelectedMsisdnInteractor
import interactor.CompletableInteractor
import app.logging.Logger
import offers2.OfferOrder
import offers2.OfferList
import app.offers.repository.OffersRepository
import app.creditlimit.transformer.OptionalValueTransformer
import io.reactivex.Completable
import io.reactivex.CompletableSource
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn

class PostOfferOrderInteractor(private val logger: Logger,
                               private val analyticsEventHandler: AnalyticsEventHandler,
                               private val getOffersInteractor: GetOffersInteractor,
                               private val offersRepository: OffersRepository,
                               private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor) :
    CompletableInteractor<OfferOrder> {

    private fun placeOfferOrder(params: OfferOrder, msisdn: Msisdn): CompletableSource {
        logger.debug(TAG, "getSelectedMsisdnInteractor $msisdn")
        return offersRepository.placeOrder(msisdn.msisdn, params)
    }

    private fun sendAnalytics(offerOrder: OfferOrder): Completable {
        logger.debug(TAG, "sendAnalytics(), offerOrder=$offerOrder")
        // firstOrError takes the first matching item across the emitted lists, and errors if the
        // stream ends without one.
        return getOffersInteractor.getStream().compose(OptionalValueTransformer.create()).flatMapIterable { it.items }
            .filter { it.matchesOfferOrder(offerOrder) }.firstOrError()
            .doOnSuccess(::trackOfferSelected).ignoreElement()
    }

    private fun OfferList.DashboardPageItem.matchesOfferOrder(offerOrder: OfferOrder): Boolean =
        variations.firstOrNull()?.id.toString() == offerOrder.productId

    private fun trackOfferSelected(item: OfferList.DashboardPageItem) {
        // A missing price is reported as 0f.
        analyticsEventHandler.handleEvent(UpgradeOfferActionEvent(item.type.name, item.offerPrice ?: 0f))
    }

    override fun request(params: OfferOrder): Completable {
        logger.debug(TAG, "getSingle $params")
        return getSelectedMsisdnInteractor.getStream().firstOrError().flatMapCompletable { placeOfferOrder(params, it) }
            .andThen(sendAnalytics(params).onErrorComplete())
    }

    companion object {
        private const val TAG = "PostOfferOrderInteractor"
    }
}
