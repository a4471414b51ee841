package zenravan

import com.google.gson.annotations.SerializedName

/**
 * Verifies a registration with a customer account number and its password (passphrase).
 */
data class ZenraVanVerifyRequest(
    @SerializedName("payload") val payload: Payload,
    @SerializedName("account") val zenraVan: String,
    @SerializedName("password") val passphrase: String
) {
    data class Payload(@SerializedName("payload") val payload: String)
}
