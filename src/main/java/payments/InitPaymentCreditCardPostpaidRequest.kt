/*
 * Gson request body for starting a postpaid credit-card payment; cardId and saveCard are nullable,
 * and Gson's default settings leave null fields out of the JSON.
 */
package payments

import com.google.gson.annotations.SerializedName

data class InitPaymentCreditCardPostpaidRequest(
    @SerializedName("amount") private val amount: Float,
    @SerializedName("card_id") private val cardId: Int?,
    @SerializedName("save_card") private val saveCard: Boolean?,
    @SerializedName("invoice_reference") private val invoiceReference: String,
    @SerializedName("success_url") private var successUrl: String,
    @SerializedName("failure_url") private var failureUrl: String
)
