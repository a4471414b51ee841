/*
 * Gson request body for a Smart-ID login grant; callers must supply only hash, since the other
 * three fields have defaults.
 */
package auth2

import com.google.gson.annotations.SerializedName

data class SmartIdLoginRequest(
    @SerializedName("grant_type") private val grantType: String = "smartid",
    @SerializedName("client_id") private val clientId: String = "YOUR_CLIENT_ID",
    @SerializedName("client_secret") private val clientSecret: String = "YOUR_CLIENT_SECRET",
    @SerializedName("hash") private val hash: String
)
