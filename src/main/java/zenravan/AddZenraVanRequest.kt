/*
 * Gson request body carrying the account_number and password fields.
 */
package zenravan

import com.google.gson.annotations.SerializedName

data class AddZenraVanRequest(
    @SerializedName("account_number")
    val account_number: String,
    @SerializedName("password")
    val password: String,
)
