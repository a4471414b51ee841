package app.usage2

/**
 * One number's detailed usage of one month (data, calls, SMS and costs), as
 * UsageSummaryDetailedRepository stores it under [key] (the number followed by the month).
 */
data class UsageSummary2(
    var key: String = "",
    var msisdn: String = "",
    var date: String = "",
    val productOrderId: String = "",
    val bundleId: String = "",
    val refreshTs: Long = 0,
    val dataItems: ArrayList<UsageItem> = ArrayList(),
    val callItems: ArrayList<UsageItem> = ArrayList(),
    val smsItems: ArrayList<UsageItem> = ArrayList(),
    val cost: Cost? = null
) {
    data class UsageItem(
        val tiers: ArrayList<Tier>,
        val description: String,
        val usageFinal: Float,
        val usageContinuous: Boolean,
        val usageUnit: String?,
        val usageValue: Float,
        val entries: ArrayList<Entry>
    ) {
        data class Tier(val remaining: Float, val value: Float, val max: Float, val used: Float)

        data class Entry(val id: String, val usageValue: Float, val usageContinuous: Boolean, val usageUnit: String?)
    }

    data class Cost(
        val costLines: ArrayList<CostLine>,
        val additionalTax: Float,
        val subTotal: Float,
        val total: Float,
        val currency: Float,
        val totalVat: Float,
        val totalDueExclVat: Float,
        val costItems: ArrayList<CostItem>,
        val balance: Float
    ) {
        data class CostItem(val localAmount: Float, val type: String, val amount: Float)

        data class CostLine(val title: String, val total: Float, val totalVat: Float)
    }
}
