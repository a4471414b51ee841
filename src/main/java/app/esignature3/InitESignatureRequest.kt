/*
 * Gson serializes this body to JSON keys phone_number and personal_code; both values are non-null.
 */
package app.esignature3

import com.google.gson.annotations.SerializedName

data class InitESignatureRequest(
    @SerializedName(("phone_number"))
    var phoneNumber: String,
    @SerializedName(("personal_code"))
    var personalCode: String
)
