package esignatureverification

import com.google.gson.annotations.SerializedName

data class ESignatureVerifyRequest(
    @SerializedName("payload") val payload: Payload,
    @SerializedName("hash") val hash: String
) {
    data class Payload(@SerializedName("payload") val payload: String)
}
