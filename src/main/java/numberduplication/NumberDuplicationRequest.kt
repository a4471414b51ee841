package numberduplication

import com.google.gson.annotations.SerializedName

/**
 * Body of the link request: the number to duplicate onto (a watch or e-SIM ICC ID).
 */
data class NumberDuplicationRequest(
    @SerializedName("linked_msisdn") val linkedMsisdn: String
)
