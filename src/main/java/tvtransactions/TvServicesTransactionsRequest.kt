package tvtransactions

import com.google.gson.annotations.SerializedName

/**
 * Body of the TV transactions query: the account, the subscriber e-mail and a date range.
 */
data class TvServicesTransactionsRequest(
    @SerializedName("date_from") val date_from: String,
    @SerializedName("date_to") val date_to: String,
    @SerializedName("email") val email: String,
    @SerializedName("account") val account: Account
) {
    data class Account(@SerializedName("number") val number: String)
}
