package unclearedamount

import com.google.gson.annotations.SerializedName

/**
 * What the account has not yet paid: the document of the invoice to pay (null when none) and the
 * amount.
 */
data class GetUnclearedAmountResponse(
    @SerializedName("invoice_document_id") val unclearedAmount: String?,
    @SerializedName("uncleared_amount_value") val unclearedAmountValue: Float?
)
