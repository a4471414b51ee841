/*
 * Gson model for a Smart-ID state check. It holds state, code and message, but only state is
 * readable from outside. The two private fields still count in equals, hashCode and toString.
 */
package app.smartid.state

import com.google.gson.annotations.SerializedName

class CheckSmartIdStateResponse {

    @SerializedName("state")
    var state: String? = null
        private set

    @SerializedName("code")
    private var code: Int? = null

    @SerializedName("message")
    private var message: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckSmartIdStateResponse) return false

        if (state != other.state) return false
        if (code != other.code) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with a multiplier of 31, and nulls add 0. So three nulls hash to
        // 0, and only code = 1 gives 31 * (31 * 0 + 1) + 0 = 31.
        var result = state?.hashCode() ?: 0
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CheckSmartIdStateResponse(state=$state, code=$code, message=$message)"
    }
}
