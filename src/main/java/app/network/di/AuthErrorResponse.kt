package app.network.di

import com.google.gson.annotations.SerializedName

/**
 * Error body of a refused login: a top-level code, and the details (code, message) that a
 * preauthorised registration needs.
 */
data class AuthErrorResponse(
    @SerializedName("code") val code: String? = null,
    @SerializedName("error") val error: Error? = null
) {
    data class Error(
        @SerializedName("code") val code: String? = null,
        @SerializedName("message") val message: String? = null
    )
}
