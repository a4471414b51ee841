package msisdnvalidate

import com.google.gson.annotations.SerializedName

/**
 * Body of the attach-msisdn-password request: the number whose SMS code is entered, and the code.
 */
data class AttachMsisdnValidateRequest(
    @SerializedName("msisdn")
    val msisdn: String,
    @SerializedName("code")
    val code: String
)
