package norsavel

import com.google.gson.annotations.SerializedName

/**
 * Body of GET v1/account/{account}/msisdn/{msisdn}/rate-plan.
 */
class TariffPlanResponse(
    @SerializedName("id") val id: Long?,
    @SerializedName("msisdn") val msisdn: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("fullPrice") val fullPrice: Float?,
    @SerializedName("priceWithDiscount") val priceWithDiscount: Float?,
    @SerializedName("discount") val discount: Float?,
    @SerializedName("current") val current: Boolean,
    @SerializedName("suggested") val suggested: Boolean,
    @SerializedName("discountValidTill") val discountValidTill: String?,
    @SerializedName("validTill") val validTill: String?,
    @SerializedName("providedCalls") val providedCalls: List<Provided>?,
    @SerializedName("providedMessages") val providedMessages: List<Provided>?,
    @SerializedName("providedData") val providedData: List<Provided>?,
    @SerializedName("providedSpeeds") val providedSpeeds: List<Provided>?
) {
    class Provided(
        @SerializedName("amount") val amount: Float?,
        @SerializedName("unlimited") val unlimited: Boolean,
        @SerializedName("title") val title: String?,
        @SerializedName("unit") val unit: String?
    )
}
