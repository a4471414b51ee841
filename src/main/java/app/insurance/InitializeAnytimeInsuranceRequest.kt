/*
 * Gson body carrying the device's manufacturer name and model number as non-null JSON strings.
 */
package app.insurance

import com.google.gson.annotations.SerializedName

data class InitializeAnytimeInsuranceRequest(
    @SerializedName("manufacturer_name")
    val manufacturerName: String,
    @SerializedName("device_model_number")
    val deviceModelNumber: String
)
