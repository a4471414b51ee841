/*
 * Holds the order id and status that Gson reads from an activation reply; both stay null when
 * their key is absent, and because the setters are private only deserialization fills them.
 */
package app.insurance

import com.google.gson.annotations.SerializedName

class ActivateAnytimeInsuranceResponse {
    @SerializedName("order_id")
    var orderId: String? = null
        private set

    @SerializedName("status")
    var status: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActivateAnytimeInsuranceResponse) return false
        if (orderId != other.orderId) return false
        if (status != other.status) return false
        return true
    }

    /**
     * Null fields hash to 0, so a reply with neither key hashes to 0.
     */
    override fun hashCode(): Int {
        var result = orderId.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActivateAnytimeInsuranceResponse(orderId=$orderId, status=$status)"
    }
}
