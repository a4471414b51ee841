package creditlimit

import com.google.gson.annotations.SerializedName

/**
 * Leasing and rent limits of the customer (credit limit, LV) or the risk evaluation (LT); a
 * missing amount reads as 0 and a missing state as unknown.
 */
data class CreditLimitResponse(
    @SerializedName("max_amount") val maxAmount: Float = 0f,
    @SerializedName("available_amount") val availableAmount: Float = 0f,
    @SerializedName("unpaid_amount") val unpaidAmount: Float = 0f,
    @SerializedName("leasing_state") val leasingState: String? = null,
    @SerializedName("rent_state") val rentState: String? = null,
    @SerializedName("rent_max_amount") val rentMaxAmount: Float = 0f,
    @SerializedName("rent_available_amount") val rentAvailableAmount: Float = 0f
)
