package app.offers.repository

import mapping.Mapper
import offers.OfferOrderRequest
import offers2.OfferOrder

/**
 * An offer order as PostOfferService sends it.
 */
class OfferOrderRequestMapper : Mapper<OfferOrder, OfferOrderRequest> {

    override fun apply(order: OfferOrder): OfferOrderRequest = OfferOrderRequest(
        order.orderId, order.productId, order.comment, order.offerTile, order.currentPrice, order.oldPrice,
        order.activeMsisdn, order.accountNumber, order.isAutomaticActivation
    )
}
