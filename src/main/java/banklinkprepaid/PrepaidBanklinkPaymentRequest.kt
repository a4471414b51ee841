package banklinkprepaid

import com.google.gson.annotations.SerializedName

/**
 * Body of a prepaid top-up by bank link: the amount and the pages the bank returns to.
 */
data class PrepaidBanklinkPaymentRequest(
    @SerializedName("amount") val amount: Float,
    @SerializedName("success_url") var successUrl: String,
    @SerializedName("failure_url") var failureUrl: String)
