/*
 * Gson login body for the password grant where only username and password must be supplied, and
 * grant type, scope and client fields have fixed defaults.
 */
package app.login.request

import com.google.gson.annotations.SerializedName

data class EmailLoginRequest(
    @SerializedName("grant_type") val grantType: String = "password",
    @SerializedName("scope") val scope: String = "basic",
    @SerializedName("client_id") val clientId: String = "<client-id>",
    @SerializedName("client_secret") val clientSecret: String = "<client-secret>",
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String
)
