package usagedetails

import com.google.gson.annotations.SerializedName

/**
 * Body of the detailed data, calls and SMS usage summaries of one month.
 */
class UsageDetailedResponse(@SerializedName("items") val items: java.util.ArrayList<Item?>?) {

    class Item(
        @SerializedName("tiers") val tiers: java.util.ArrayList<Tier?>?,
        @SerializedName("description") val description: String?,
        @SerializedName("usage") val usage: Usage?,
        @SerializedName("entries") val entries: java.util.ArrayList<Entry?>?
    ) {
        class Tier(
            @SerializedName("remaining") val remaining: Float?,
            @SerializedName("value") val value: Float?,
            @SerializedName("max") val max: Float?,
            @SerializedName("used") val used: Float?
        )

        class Usage(
            @SerializedName("final") val finalValue: Float?,
            @SerializedName("continuous") val continuous: Boolean?,
            @SerializedName("unit") val unit: String?,
            @SerializedName("value") val value: Float?
        )

        class Entry(
            @SerializedName("id") val id: String?,
            @SerializedName("usageValue") val usageValue: Float?,
            @SerializedName("usageContinuous") val usageContinuous: Boolean?,
            @SerializedName("usageUnit") val usageUnit: String?
        )
    }
}
