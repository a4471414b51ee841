/*
 * Request body with a current limit, type and admin MSISDN under snake_case keys; any may be null.
 */
package welmeno

import com.google.gson.annotations.SerializedName

data class PostEnableMivaVikRequest(
    @SerializedName("current_limit") val currentLimit: Double?,
    @SerializedName("type") val type: String?,
    @SerializedName("admin_msisdn") val adminMsisdn: String?
)
