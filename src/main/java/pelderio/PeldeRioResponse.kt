package pelderio

import com.google.gson.annotations.SerializedName

/**
 * Body of GET v1/account/{account}/msisdn/{msisdn}/msisdn-info: the number's kind (PREPAID or
 * POSTPAID), rate plan, state (ACTIVE, SUSPENDED, FROZEN) and the amounts and dates of its kind.
 */
data class PeldeRioResponse(
    @SerializedName("msisdn_type") val msisdnType: String? = null,
    @SerializedName("rate_plan_title") val ratePlanTitle: String? = null,
    @SerializedName("total_amount") val totalAmount: Float? = null,
    @SerializedName("state") val state: String? = null,
    @SerializedName("balance") val balance: Float? = null,
    @SerializedName("number_valid_till") val numberValidTill: String? = null,
    @SerializedName("rate_plan_valid_till") val ratePlanValidTill: String? = null,
    @SerializedName("try_and_buy_end_date") val tryAndBuyEndDate: String? = null,
    @SerializedName("fup_restart_day") val fupRestartDay: Int? = null,
    @SerializedName("bonus_mb") val bonusMb: Float? = null
)
