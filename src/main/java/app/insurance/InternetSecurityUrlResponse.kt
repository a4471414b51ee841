package app.insurance

import com.google.gson.annotations.SerializedName

/**
 * Internet-security web link for one number; Gson leaves a missing key as null.
 */
data class InternetSecurityUrlResponse(
    @SerializedName(("url"))
    val url: String?
)
