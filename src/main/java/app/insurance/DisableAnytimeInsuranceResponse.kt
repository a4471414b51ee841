/*
 * Carries the id and status that Gson reads from a disable reply; both are null when missing and
 * read-only from outside. Equality and hashing use both fields, and with only status null the hash
 * is 31 times the id's hash.
 */
package app.insurance

import com.google.gson.annotations.SerializedName

class DisableAnytimeInsuranceResponse {
    @SerializedName("id")
    var id: String? = null
        private set

    @SerializedName("status")
    var status: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DisableAnytimeInsuranceResponse) return false
        if (id != other.id) return false
        if (status != other.status) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }

    override fun toString(): String {
        return "DisableAnytimeInsuranceResponse(id=$id, status=$status)"
    }
}
