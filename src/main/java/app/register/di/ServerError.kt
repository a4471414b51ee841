/*
 * Parses an error response body as JSON into its message field, creating a new Gson instance on
 * each call.
 */
package app.register.di

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class ServerError(
    @SerializedName("message") val message: String
) {
    companion object {
        fun parse(value: String): ServerError {
            return Gson().fromJson<ServerError>(value, ServerError::class.java)
        }
    }
}
