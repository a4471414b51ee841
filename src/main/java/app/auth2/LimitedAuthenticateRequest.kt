/*
 * Request body for an OAuth 2.0 client credentials grant, serialized by Gson under the snake_case
 * keys in the field annotations; every field has a default.
 */
package app.auth2

import com.google.gson.annotations.SerializedName

data class LimitedAuthenticateRequest(
    @field:SerializedName("grant_type") private val grantType: String = "client_credentials",
    @field:SerializedName("client_id") private val clientId: String = "YOUR_CLIENT_ID",
    @field:SerializedName("scope") private val scope: String = "basic",
    @field:SerializedName("client_secret") private val clientSecret: String = "YOUR_CLIENT_SECRET"
)
