package unclearedamount

import com.google.gson.annotations.SerializedName

/**
 * The account's amount not yet paid: as the text to show and as a number.
 */
data class GetUnclearedAmountResponse(
    @SerializedName("uncleared_amount") val unclearedAmount: String?,
    @SerializedName("uncleared_amount_value") val unclearedAmountValue: Float?
)
