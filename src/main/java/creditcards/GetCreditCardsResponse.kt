/*
 * Gson model of a credit-card list response. Items and each card field may be absent, and msisdn
 * is read under its property name.
 */
package creditcards

import com.google.gson.annotations.SerializedName

data class GetCreditCardsResponse(
    @SerializedName("items")
    var items: ArrayList<Item>? = null
) {

    data class Item(
        var msisdn: String,
        @SerializedName("id")
        var id: Int? = null,
        @SerializedName("card_number")
        var cardNumber: String? = null,
        @SerializedName("card_expiry")
        var cardExpiry: String? = null
    )

}
