/*
 * Immutable order request for one offer; the comment field defaults to a fixed request text.
 */
package offers2

data class OfferOrder (
    val orderId : String,
    val productId: String,
    val comment: String = "Android app offer request ",
    val offerTile: String,
    val currentPrice: Float,
    val oldPrice:Float?,
    val activeMsisdn:String,
    val accountNumber:String,
    val backgroundImage:String,
    val isAutomaticActivation:Boolean,
)
