package socialnetworklogin

import com.google.gson.annotations.SerializedName

data class SocialNetworkLoginRequest(
    @SerializedName("grant_type") private val grantType: String = "social",
    @SerializedName("client_id") private val clientId: String = "YOUR_CLIENT_ID",
    @SerializedName("client_secret") private val clientSecret: String = "YOUR_CLIENT_SECRET",
    @SerializedName("scope") private val scope: String,
    @SerializedName("access_token") private val accessToken: String
)
