/*
 * Describes the body Gson writes to activate the insurance: the device identity, IMEI, email,
 * product id and monthly fee, each under the snake_case key in its SerializedName tag. All seven
 * properties are private and non-null, so a request is fixed at construction and is read back only
 * through serialization, equals, hashCode and toString.
 */
package app.insurance

import com.google.gson.annotations.SerializedName

class ActivateAnytimeInsuranceRequest(
    @SerializedName("manufacturer_name") private val manufacturerName: String,
    @SerializedName("device_model_number") private val deviceModelNumber: String,
    @SerializedName("device_model_name") private val deviceModelName: String,
    @SerializedName("imei") private val imei: String,
    @SerializedName("email") private val email: String,
    @SerializedName("product_id") private val productId: String,
    @SerializedName("monthly_fee") private val monthlyFee: Float
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActivateAnytimeInsuranceRequest) return false
        if (manufacturerName != other.manufacturerName) return false
        if (deviceModelNumber != other.deviceModelNumber) return false
        if (deviceModelName != other.deviceModelName) return false
        if (imei != other.imei) return false
        if (email != other.email) return false
        if (productId != other.productId) return false
        if (monthlyFee != other.monthlyFee) return false
        return true
    }

    /**
     * Folds the fields in declaration order, multiplying the running value by 31 before adding the
     * next hash, so swapping two field values usually changes the result; equal requests still
     * hash alike because equals checks these same seven fields.
     */
    override fun hashCode(): Int {
        var result = manufacturerName.hashCode()
        result = 31 * result + deviceModelNumber.hashCode()
        result = 31 * result + deviceModelName.hashCode()
        result = 31 * result + imei.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + productId.hashCode()
        result = 31 * result + monthlyFee.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActivateAnytimeInsuranceRequest(manufacturerName=$manufacturerName, deviceModelNumber=$deviceModelNumber, deviceModelName=$deviceModelName, imei=$imei, email=$email, productId=$productId, monthlyFee=$monthlyFee)"
    }
}
