/*
 * Gson model for a passphrase reply that maps the JSON "password" field to passphrase. Its private
 * setter leaves filling to reflection. Equality and hash depend only on that value, with null
 * hashing to 0.
 */
package app.smartid.passphrase

import com.google.gson.annotations.SerializedName

class GetPassphraseResponse {

    @SerializedName("password")
    var passphrase: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetPassphraseResponse) return false

        if (passphrase != other.passphrase) return false

        return true
    }

    override fun hashCode(): Int {
        return passphrase?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "GetPassphraseResponse(passphrase=$passphrase)"
    }
}
