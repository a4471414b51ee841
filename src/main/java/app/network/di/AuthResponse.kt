package app.network.di

import com.google.gson.annotations.SerializedName

/**
 * Body of a successful POST token (every login kind, refresh and limited token).
 */
data class AuthResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("token_type") val tokenType: String? = null,
    @SerializedName("expires_in") val expiresIn: Long? = null
)
