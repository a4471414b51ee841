package offers

import com.google.gson.annotations.SerializedName

/**
 * Body of PostOfferService: one offer order.
 */
data class OfferOrderRequest(
    @SerializedName("orderId") val orderId: String,
    @SerializedName("productId") val productId: String,
    @SerializedName("comment") val comment: String,
    @SerializedName("offerTitle") val offerTitle: String,
    @SerializedName("currentPrice") val currentPrice: Float,
    @SerializedName("oldPrice") val oldPrice: Float?,
    @SerializedName("msisdn") val msisdn: String,
    @SerializedName("accountNumber") val accountNumber: String,
    @SerializedName("automaticActivation") val automaticActivation: Boolean
)
