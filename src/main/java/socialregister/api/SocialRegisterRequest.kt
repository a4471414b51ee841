/*
 * Registration body that Gson serialises with email, password and the social connection's type and
 * id; all four are non-null.
 */
package socialregister.api

import com.google.gson.annotations.SerializedName

data class SocialRegisterRequest(
        @SerializedName("email")
        private val email: String,

        @SerializedName("password")
        private val password: String,

        @SerializedName("social_connection_type")
        private val type: String,

        @SerializedName("social_connection_id")
        private val id: String
)
