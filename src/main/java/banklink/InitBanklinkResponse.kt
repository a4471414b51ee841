/*
 * Gson model of the banklink start reply: a session, a bank, and the redirect the client follows,
 * given as a URL, an HTTP request method and form parameters. Every field is nullable because Gson
 * leaves missing keys null.
 */
package banklink

import com.google.gson.annotations.SerializedName

data class InitBanklinkResponse(
    @SerializedName("session")
    val session: String?,
    @SerializedName("bank")
    val bank: String?,
    @SerializedName("response")
    val response: Response?
) {
    data class Response(
        @SerializedName("url")
        val url: String?,
        @SerializedName("request_method")
        val requestMethod: String?,
        @SerializedName("parameters")
        val parameters: HashMap<String, String>?
    )
}
