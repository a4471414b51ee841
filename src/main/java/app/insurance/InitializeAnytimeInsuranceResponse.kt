/*
 * Gson-mapped reply to insurance initialization, describing the customer, the device, its network
 * identifiers, the product, the fee and the expiry. Every field has a null default, so Kotlin adds
 * a no-argument constructor and any key missing from the JSON leaves its field null.
 */
package app.insurance

import com.google.gson.annotations.SerializedName

/**
 * validTill stays a raw string, and monthlyFee is the only numeric field, read as a nullable
 * Float.
 */
data class InitializeAnytimeInsuranceResponse(
    @SerializedName("customer_name")
    var customerName                : String? = null,
    @SerializedName("manufacturer_name")
    var manufacturerName            : String? = null,
    @SerializedName("device_model_number")
    var deviceModelNumber           : String? = null,
    @SerializedName("device_model_name")
    var deviceModelName             : String? = null,
    @SerializedName("ip_address")
    var ipAddress                   : String? = null,
    @SerializedName("imei")
    var imei                        : String? = null,
    @SerializedName("msisdn")
    var msisdn                      : String? = null,
    @SerializedName("product_id")
    var productId                   : String? = null,
    @SerializedName("monthly_fee")
    var monthlyFee                  : Float?  = null,
    @SerializedName("valid_till")
    var validTill                   : String? = null
)
