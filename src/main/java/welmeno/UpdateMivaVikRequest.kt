/*
 * Like the enable request, but also sends minimum and maximum limits; all five fields are nullable
 * and use snake_case keys.
 */
package welmeno

import com.google.gson.annotations.SerializedName

data class UpdateMivaVikRequest(
    @SerializedName("current_limit") val currentLimit: Double?,
    @SerializedName("min_limit") val minLimit: Double?,
    @SerializedName("max_limit") val maxLimit: Double?,
    @SerializedName("type") val type: String?,
    @SerializedName("admin_msisdn") val adminMsisdn: String?
)
