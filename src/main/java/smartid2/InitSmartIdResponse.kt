/*
 * Gson-parsed response whose three fields are nullable, so a missing key reads as null.
 */
package smartid2

import com.google.gson.annotations.SerializedName

data class InitSmartIdResponse (
    @SerializedName("hash") var hash: String?,
    @SerializedName("code") var code: String?,
    @SerializedName("message") var message: String?
)
