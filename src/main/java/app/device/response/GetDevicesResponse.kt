/*
 * Describes the JSON of a device list for Gson to fill: an outer object holds an optional "items"
 * array, and each Item matches one array entry. Each @SerializedName binds a snake_case JSON key
 * to its camelCase property, and all properties are nullable.
 */
package app.device.response

import com.google.gson.annotations.SerializedName

/**
 * The items list is null when the JSON has no "items" key or has null there. Callers must handle
 * that as well as an empty list.
 */
data class GetDevicesResponse(
    @SerializedName("items")
    val items: ArrayList<Item>?
) {
    /**
     * Money fields are Float and month counts are Int. The contract dates stay as raw strings
     * because nothing here parses them. Note that ratePlan reads the "rate_plan_name" key.
     */
    data class Item(
        @SerializedName("id")
        val id: String?,
        @SerializedName("item_name")
        val itemName: String?,
        @SerializedName("msisdn")
        val msisdn: String?,
        @SerializedName("total_months")
        val totalMonths: Int?,
        @SerializedName("left_months")
        val leftMonths: Int?,
        //Сколько в месяц за аренду
        @SerializedName("monthly_payment")
        val monthlyPayment: Float?,
        @SerializedName("total_price")
        val totalPrice: Float?,
        @SerializedName("left_amount")
        val leftAmount: Float?,
        @SerializedName("screen_insured")
        val screenInsured: Boolean?,
        @SerializedName("device_insured")
        val deviceInsured: Boolean?,
        @SerializedName("anytime_insurance")
        val anytimeInsurance: Boolean?,
        @SerializedName("image_url")
        val imageUrl: String?,
        @SerializedName("leasing_type")
        val leasingType: String?,
        @SerializedName("contract_start_date")
        val contractStartDate: String?,
        @SerializedName("contract_end_date")
        val contractEndDate: String?,
        @SerializedName("manufacturer")
        val manufacturer: String?,
        @SerializedName("model")
        val model: String?,
        @SerializedName("imei")
        val imei: String?,
        @SerializedName("rate_plan_name")
        val ratePlan: String?
    )
}
