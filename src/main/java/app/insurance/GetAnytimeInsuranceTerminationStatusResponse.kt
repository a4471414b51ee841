/*
 * Gson-mapped termination record with id, start and end times, and status, all nullable strings,
 * with the timestamps left unparsed.
 */
package app.insurance

import com.google.gson.annotations.SerializedName

data class GetAnytimeInsuranceTerminationStatusResponse(
    @SerializedName(("id"))
    val id: String?,
    @SerializedName(("started_at"))
    val startedAt: String?,
    @SerializedName(("ended_at"))
    val endedAt: String?,
    @SerializedName(("status"))
    val status: String?
)
