/*
 * Describes the JSON of a rented-device list for Gson, using the same wrapper shape as the device
 * list response. Each Item binds snake_case keys to nullable camelCase properties.
 */
package app.device.response

import com.google.gson.annotations.SerializedName

/**
 * The items list is null when "items" is absent or null in the JSON, so callers must check it
 * before iterating.
 */
data class GetRentedDevicesResponse(
    @SerializedName("items")
    val items: ArrayList<Item>?
) {
    /**
     * Here ratePlan reads "rate_plan", not "rate_plan_name". The fee fields are Float, and the
     * dates are unparsed strings.
     */
    data class Item(
        @SerializedName("id")
        val id: String?,
        @SerializedName("contract")
        val contract: String?,
        @SerializedName("monthly_fee")
        val monthlyFee: Float?,
        @SerializedName("item_name")
        val itemName: String?,
        @SerializedName("mac_address")
        val macAddress: String?,
        @SerializedName("serial_number")
        val serialNumber: String?,
        @SerializedName("image_url")
        val imageUrl: String?,
        @SerializedName("fee_without_discount")
        val feeWithoutDiscount: Float?,
        @SerializedName("contract_start_date")
        val contractStartDate: String?,
        @SerializedName("contract_end_date")
        val contractEndDate: String?,
        @SerializedName("manufacturer")
        val manufacturer: String?,
        @SerializedName("model")
        val model: String?,
        @SerializedName("rate_plan")
        val ratePlan: String?
    )
}
