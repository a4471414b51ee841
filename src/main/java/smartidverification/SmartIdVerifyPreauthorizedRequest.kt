package smartidverification

import com.google.gson.annotations.SerializedName

/**
 * Registers with the identity a refused Smart-ID login already proved (its error code and message).
 */
data class SmartIdVerifyPreauthorizedRequest(
    @SerializedName("payload") val payload: Payload,
    @SerializedName("preauthorizeHash") val preAuthorizeHash: String,
    @SerializedName("preauthorizeSecondaryHash") val preAuthorizeSecondaryHash: String
) {
    data class Payload(@SerializedName("payload") val payload: String)
}
