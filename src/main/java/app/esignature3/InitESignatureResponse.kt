/*
 * Gson-mapped hash and code; each stays null when its key is missing.
 */
package app.esignature3

import com.google.gson.annotations.SerializedName

data class InitESignatureResponse(
    @SerializedName("hash")
    var hash: String? = null,
    @SerializedName("code")
    var code: String? = null
)
