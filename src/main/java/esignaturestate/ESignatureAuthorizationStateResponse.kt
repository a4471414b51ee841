package esignaturestate

import com.google.gson.annotations.SerializedName

/**
 * State of a mobile e-signature session: "waiting", "ok" or "failed" (see ProcessState).
 */
data class ESignatureAuthorizationStateResponse(
    @SerializedName("state") val state: String = ""
)
