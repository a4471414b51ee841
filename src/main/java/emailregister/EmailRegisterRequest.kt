package emailregister

import com.google.gson.annotations.SerializedName

data class EmailRegisterRequest(
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String
)
