/*
 * Gson body that sends a token with a catalogue that defaults to application.
 */
package app.translation.request

import com.google.gson.annotations.SerializedName

data class PostTranslationRequest(
    @SerializedName("token") val token: String,
    @SerializedName("catalogue") val scope: String = "application"
)
