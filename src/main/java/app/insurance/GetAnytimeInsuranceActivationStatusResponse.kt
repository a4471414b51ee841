/*
 * Gson-mapped order_id and status, both nullable, so callers must handle missing keys.
 */
package app.insurance

import com.google.gson.annotations.SerializedName

data class GetAnytimeInsuranceActivationStatusResponse(
    @SerializedName(("order_id"))
    val orderId: String?,
    @SerializedName(("status"))
    val status: String?
)
