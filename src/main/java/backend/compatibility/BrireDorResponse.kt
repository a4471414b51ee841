package backend.compatibility

import com.google.gson.annotations.SerializedName

/**
 * Response of the backend compatibility check.
 *
 * @property compatible - Compatibility flag returned by the backend.
 */
data class BrireDorResponse(
    @SerializedName ("compatible") val compatible: Boolean? = null
) {
    /**
     * compatible stays null when the response omits the field, so null is not the same as false.
     */
    override fun toString(): String {
        return "GetBrireDorResponse(compatible=$compatible)"
    }
}
