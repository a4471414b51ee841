/*
 * Gson response holding the account's estimated invoice amount. The amount is nullable and exposed
 * read-only through getEstimatedAmount.
 */
package app.invoice

import com.google.gson.annotations.SerializedName

data class GetAccountEstimatedInvoiceResponse(@field:SerializedName("estimated_amount") private var estimatedAmount: Float?) {
    fun getEstimatedAmount(): Float? {
        return estimatedAmount
    }
}
