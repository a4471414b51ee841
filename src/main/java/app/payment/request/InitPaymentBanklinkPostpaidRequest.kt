/*
 * Gson body that starts a bank-link payment for a postpaid invoice, and its redirect URLs are
 * mutable after construction.
 */
package app.payment.request

import com.google.gson.annotations.SerializedName

data class InitPaymentBanklinkPostpaidRequest(

    @SerializedName("amount") val amount: Float,
    @SerializedName("invoice_reference") val invoiceReference: String,
    @SerializedName("success_url") var successUrl: String,
    @SerializedName("failure_url") var failureUrl: String)
