package resetpassword

import com.google.gson.annotations.SerializedName

/**
 * Asks for a password-reset link to be e-mailed to the address.
 */
data class ResetPasswordParams(@SerializedName("email") val email: String)
