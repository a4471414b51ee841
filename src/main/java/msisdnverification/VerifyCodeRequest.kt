package msisdnverification

import com.google.gson.annotations.SerializedName

data class VerifyCodeRequest(
    @SerializedName("payload") val payload: Payload,
    @SerializedName("code") val code: String
) {
    data class Payload(@SerializedName("payload") val payload: String)
}
