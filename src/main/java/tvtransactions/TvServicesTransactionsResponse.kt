package tvtransactions

import com.google.gson.annotations.SerializedName

/**
 * TV transactions of a date range; Gson leaves missing keys null.
 */
data class TvServicesTransactionsResponse(
    @SerializedName("items") val items: List<Item>?
) {
    data class Item(
        @SerializedName("name") val name: String?,
        @SerializedName("amount") val amount: Float?,
        @SerializedName("date") val date: String?
    )
}
