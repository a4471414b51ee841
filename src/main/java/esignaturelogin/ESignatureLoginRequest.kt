package esignaturelogin

import com.google.gson.annotations.SerializedName

data class ESignatureLoginRequest(
    @SerializedName("grant_type") private val grantType: String = "m_signature",
    @SerializedName("client_id") private val clientId: String = "YOUR_CLIENT_ID",
    @SerializedName("client_secret") private val clientSecret: String = "YOUR_CLIENT_SECRET",
    @SerializedName("hash") private val hashIdentifier: String
)
