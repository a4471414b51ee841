/*
 * Holds a server validation error as an exception with one violation per property, each listing
 * message keys. parseFromJson fills it with Gson using the "violations", "property" and "messages"
 * names.
 */
package app.storage

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class PropertyValidationException(
    @SerializedName("violations")
    val violations: ArrayList<Violation>
) : Exception() {
    data class Violation(
        @SerializedName("property") val property: String,
        @SerializedName("messages") val messages: ArrayList<String>
    )

    companion object {
        fun parseFromJson(value: String): PropertyValidationException {
            return Gson().fromJson(value, PropertyValidationException::class.java)
        }
    }
}
