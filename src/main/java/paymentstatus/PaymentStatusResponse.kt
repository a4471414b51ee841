package paymentstatus

import com.google.gson.annotations.SerializedName

/**
 * Status of a started payment: "Success", "Failure", or none while it is pending.
 */
data class PaymentStatusResponse(
    @SerializedName("status")
    val status: String? = null
)
