/*
 * Holds a Gson-parsed response with a current limit, its minimum and maximum bounds, a type, an
 * admin MSISDN and a changing flag. Every field is nullable, so missing keys leave null.
 */
package welmeno

import com.google.gson.annotations.SerializedName

data class GetMivaVikResponse(
    @SerializedName("current_limit") val currentLimit: Double? = null,
    @SerializedName("min_limit") val minLimit: Double? = null,
    @SerializedName("max_limit") val maxLimit: Double? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("admin_msisdn") val adminMsisdn: String? = null,
    @SerializedName("changing") val changing: Boolean? = null
)
