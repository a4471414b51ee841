/*
 * Gson request body carrying a success URL and a failure URL under snake_case keys.
 */
package app.creditcard2

import com.google.gson.annotations.SerializedName

data class CreditCardRequest(@field:SerializedName("success_url") private var successUrl: String, @field:SerializedName("failure_url") private var failureUrl: String)
