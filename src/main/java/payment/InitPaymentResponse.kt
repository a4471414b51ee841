package payment

import com.google.gson.annotations.SerializedName

/**
 * Answer to starting a payment or adding a card: the payment's hash (its status is asked for by
 * it) and the bank or card page to open, with its method and form parameters.
 */
data class InitPaymentResponse(
    @SerializedName("hash")
    val hash: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("method")
    val method: String? = null,
    @SerializedName("parameters")
    val parameters: Map<String, String>? = null
)
