package esignatureverification

import com.google.gson.annotations.SerializedName

data class PreauthorizedESignatureVerifyRequest(
    @SerializedName("payload") val payload: Payload,
    @SerializedName("preauthorizeHash") val preAuthorizeHash: String,
    @SerializedName("preauthorizeSecondaryHash") val preAuthorizeSecondaryHash: String
) {
    data class Payload(@SerializedName("payload") val payload: String)
}
