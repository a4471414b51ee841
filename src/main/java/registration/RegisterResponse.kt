package registration

import com.google.gson.annotations.SerializedName

/**
 * Answer to a registration: the payload that names the pending registration in later calls.
 */
data class RegisterResponse(@SerializedName("payload") val payload: String? = null)
