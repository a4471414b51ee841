package app.usage2

/**
 * One number's detailed usage of one month (data, calls, SMS and costs), as
 * UsageSummaryDetailedRepository stores it under [key] (the number followed by the month).
 */
data class UsageSummaryDetailedEntity(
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

    /*
     * The month as UsageSummaryDetailedMapper reads it: each usage item as one line (its description,
     * the sum of its tiers' max as the provided amount, its value as used, its final value as the
     * price beyond the plan, continuous usage as unlimited, its entries as sub-lines), and the costs
     * as one summary (rate plan lines, then the usage totals and charges per category, then the
     * other cost items).
     */
    val dataUsages: ArrayList<DetailedUsageItem>
        get() = detailedUsageItems(dataItems)

    val callUsages: ArrayList<DetailedUsageItem>
        get() = detailedUsageItems(callItems)

    val smsUsages: ArrayList<DetailedUsageItem>
        get() = detailedUsageItems(smsItems)

    val costs: Summary?
        get() = cost?.let { cost ->
            Summary(
                totalCost = cost.total,
                otherCosts = ArrayList(cost.costItems.map { Summary.OtherCostItem(it.amount, it.type, it.localAmount) }),
                dataVolume = dataItems.sumOf { it.usageValue.toDouble() }.toFloat(),
                dataCost = dataItems.sumOf { it.usageFinal.toDouble() }.toFloat(),
                smsCount = smsItems.sumOf { it.usageValue.toDouble() }.toFloat(),
                smsCost = smsItems.sumOf { it.usageFinal.toDouble() }.toFloat(),
                callsDuration = callItems.sumOf { it.usageValue.toDouble() }.toFloat(),
                callsCost = callItems.sumOf { it.usageFinal.toDouble() }.toFloat(),
                ratePlanItems = ArrayList(cost.costLines.map { Summary.RatePlanItem(it.title, it.total, 0f) })
            )
        }

    private fun detailedUsageItems(items: ArrayList<UsageItem>) = ArrayList(items.map { item ->
        DetailedUsageItem(
            region = item.description,
            provided = item.tiers.sumOf { it.max.toDouble() }.toFloat(),
            used = item.usageValue,
            price = item.usageFinal,
            unlimited = item.usageContinuous,
            subsections = ArrayList(item.entries.map {
                DetailedUsageItem.SubsectionItem(it.id, 0f, it.usageContinuous, it.usageValue)
            })
        )
    })

    data class DetailedUsageItem(
        val region: String,
        val provided: Float,
        val used: Float?,
        val price: Float,
        val unlimited: Boolean,
        val subsections: ArrayList<SubsectionItem>
    ) {
        data class SubsectionItem(val title: String, val provided: Float, val unlimited: Boolean, val used: Float?)
    }

    data class Summary(
        val totalCost: Float,
        val otherCosts: ArrayList<OtherCostItem>,
        val dataVolume: Float,
        val dataCost: Float,
        val smsCount: Float,
        val smsCost: Float,
        val callsDuration: Float,
        val callsCost: Float,
        val ratePlanItems: ArrayList<RatePlanItem>
    ) {
        data class OtherCostItem(val amount: Float, val title: String, val costs: Float)

        data class RatePlanItem(val title: String, val charge: Float, val discount: Float)
    }
}
