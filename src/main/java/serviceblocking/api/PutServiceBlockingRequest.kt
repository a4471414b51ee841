/*
 * Request body that Gson serialises under the keys code, name and blocked; the properties are
 * private, so other code only builds and sends it.
 */
package serviceblocking.api

import com.google.gson.annotations.SerializedName

data class PutServiceBlockingRequest(
        @SerializedName("code")
        private val code: String?,

        @SerializedName("name")
        private val name: String?,

        @SerializedName("blocked")
        private val blocked: Boolean?
)
