package resetpassword

import com.google.gson.annotations.SerializedName

/**
 * Sets the new password for the reset that the e-mailed link's hash names.
 */
data class PutResetPasswordRequest(
    @SerializedName("password") val password: String,
    @SerializedName("hash") val hash: String
)
