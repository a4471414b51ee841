package msisdnverification

import com.google.gson.annotations.SerializedName

/**
 * Asks for an SMS code to the number, for the registration the payload stands for.
 */
data class SendMsisdnRequest(
    @SerializedName("payload") val payload: Payload,
    @SerializedName("msisdn") val msisdn: String
) {
    data class Payload(@SerializedName("payload") val payload: String)
}
