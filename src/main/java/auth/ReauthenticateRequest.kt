/*
 * Gson body for a token refresh. The grant type and client fields have defaults, so only the
 * refresh token must be passed.
 */
package auth

import com.google.gson.annotations.SerializedName

data class ReauthenticateRequest(
    @SerializedName("grant_type")
    val grantType: String = "refresh_token",
    @SerializedName("client_id")
    val clientId: String = "YOUR_CLIENT_ID",
    @SerializedName("client_secret")
    val clientSecret: String = "YOUR_CLIENT_SECRET",
    @SerializedName("refresh_token")
    val refreshToken: String,
)
