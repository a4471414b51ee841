/*
 * Gson request body carrying a personal code and a country under snake_case JSON keys.
 */
package smartid2

import com.google.gson.annotations.SerializedName

data class InitSmartIdRequest(
    @SerializedName("personal_code") var personalCode: String,
    @SerializedName("country") var country: String
)
