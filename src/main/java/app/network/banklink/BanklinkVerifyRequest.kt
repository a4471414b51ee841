package app.network.banklink

import com.google.gson.annotations.SerializedName

/**
 * Verifies a registration with what the bank's return page gave.
 */
data class BanklinkVerifyRequest(
    @SerializedName("payload") val payload: Payload,
    @SerializedName("session") val session: String,
    @SerializedName("transaction") val transaction: String,
    @SerializedName("bank") val bankName: String
) {
    data class Payload(@SerializedName("payload") val payload: String)
}
