package usagedetails

import com.google.gson.annotations.SerializedName

/**
 * Body of the detailed costs summary of one month.
 */
class CostDetailedResponse(
    @SerializedName("costLines") val costLines: java.util.ArrayList<CostLine>?,
    @SerializedName("additionalTax") val additionalTax: Float?,
    @SerializedName("subTotal") val subTotal: Float?,
    @SerializedName("total") val total: Float?,
    @SerializedName("currency") val currency: Float?,
    @SerializedName("totalVat") val totalVat: Float?,
    @SerializedName("totalDueExclVat") val totalDueExclVat: Float?,
    @SerializedName("costItems") val costItems: java.util.ArrayList<CostItem>?,
    @SerializedName("balance") val balance: Float?
) {
    class CostItem(
        @SerializedName("localAmount") val localAmount: Float?,
        @SerializedName("type") val type: String?,
        @SerializedName("amount") val amount: Float?
    )

    class CostLine(
        @SerializedName("title") val title: String?,
        @SerializedName("total") val total: Float?,
        @SerializedName("totalVat") val totalVat: Float?
    )
}
