/*
 * Gson request body carrying one MSISDN under the JSON key msisdn.
 */
package lv

import com.google.gson.annotations.SerializedName

data class AddMsisdnInitRequest(
    @SerializedName("msisdn")
    val msisdn: String
)
