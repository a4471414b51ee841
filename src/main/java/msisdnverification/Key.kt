package msisdnverification

import com.google.gson.annotations.SerializedName

/**
 * Answer to a sent SMS code: the payload that the code check and the resend carry.
 */
data class Key(@SerializedName("payload") val payload: String? = null)
