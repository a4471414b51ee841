/*
 * Reports an action on an upgrade offer; the offer type is passed through as text and the price is
 * converted with toString, so 9.5f is sent as "9.5".
 */
package app.analytics

import java.util.HashMap

class UpgradeOfferActionEvent(
    private val upgradeOfferActionParameterValue: String,
    private val offerPrice: Float,
) : ParameterSet() {
    override val label: String
        get() = "upgrade_offer_action"

    override val properties: HashMap<String, Any?>
        get() = hashMapOf(
            "offer_type" to upgradeOfferActionParameterValue,
            "offer_price" to offerPrice.toString(),
        )

    companion object
}
