/*
 * Gson payload that identifies a banklink transaction by bank name, session and transaction id.
 * Its fields are private, so they are only serialized.
 */
package banklink.payment

import com.google.gson.annotations.SerializedName

class BanklinkTransactionData(
    @SerializedName("bank_name")
    private val bankName: String,
    @SerializedName("session")
    private val session: String,
    @SerializedName("transaction")
    private val transaction: String,
)
