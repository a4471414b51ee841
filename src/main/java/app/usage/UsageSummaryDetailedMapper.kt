/*
 * Combines a usage entity and a PeldeRio plan record into one UsageSummaryDetailed, as an RxJava
 * BiFunction, so it can be used where two streams are merged pairwise. The result is built inside
 * flatMap over the entity and map over the plan record. Usage items of each category are typed and
 * scaled: data goes from bytes to whole megabytes, while calls and SMS keep their counts. The
 * entity's cost summary becomes rate-plan rows followed by optional data, message and call rows.
 * Any exception raised while mapping is rethrown as IncorrectParameterException carrying both
 * inputs.
 */
package app.usage

import app.format.TextFormatter
import app.usage2.UsageSummaryDetailedEntity
import io.reactivex.functions.BiFunction
import pelderio.PeldeRio
import parse.errors.IncorrectParameterException
import option.Option

class UsageSummaryDetailedMapper(private val stringFormatUtils: TextFormatter) : BiFunction<Option<UsageSummaryDetailedEntity>, Option<PeldeRio>, Option<UsageSummaryDetailed>> {

    /**
     * Chooses the scaling in scaleValue; only DATA is converted.
     */
    enum class UsageCategory {
        DATA, CALLS, SMS
    }

    override fun apply(usageSummaryDetailedEntity: Option<UsageSummaryDetailedEntity>, peldeRio: Option<PeldeRio>): Option<UsageSummaryDetailed> {
        // Wraps the whole build, so a failure in formatting or in any builder surfaces as
        // IncorrectParameterException, with only the original message carried over.
        try {
            val usage = usageSummaryDetailedEntity.flatMap { usage ->
                peldeRio.map { info ->
                    UsageSummaryDetailed(msisdn = info.msisdn,
                            ratePlanTitle = info.ratePlanTitle ?: "",
                            type = UsageSummaryDetailed.PlanType.parseType(info.type.name.lowercase()),
                            totalAmount = stringFormatUtils.formatAmount(info.totalAmount, true),
                            detailedDataUsages = buildDetailedUsages(usage.dataUsages, UsageCategory.DATA),
                            detailedCallsUsages = buildDetailedUsages(usage.callUsages, UsageCategory.CALLS),
                            detailedSmsUsages = buildDetailedUsages(usage.smsUsages, UsageCategory.SMS),
                            detailedCosts = buildCosts(usage.costs)
                    )
                }
            }
            return usage
        } catch (e: Exception) {
            throw IncorrectParameterException("usageSummaryDetailedEntity=$usageSummaryDetailedEntity, peldeRio=$peldeRio, raw= ${e.message}")
        }
    }

    /**
     * Truncates toward zero. For example, 1572864 bytes is 1.5 MB and yields 1, and any data
     * amount under 1 MB yields 0.
     */
    private fun scaleValue(value: Float, category: UsageCategory): Int {
        return when (category) {
            UsageCategory.DATA -> (value / (1024 * 1024)).toInt()  // data amounts are in bytes but we want to present them in megabytes
            UsageCategory.CALLS, UsageCategory.SMS -> value.toInt() // sms/calls are as is
        }
    }

    private fun getDataUnit(input: Float?): String {
        // The threshold is exclusive: exactly 1073741824 bytes still counts as MB.
        return if ((input ?: 0.0f)> 1024 * 1024 * 1024) "GB" else "MB"
    }

    /**
     * Divides by the same unit that getDataUnit picks. For example, 3221225472 gives "3 GB", and
     * 1073741824 gives "1024 MB".
     */
    private fun formatDataAmount(input: Float) = "${(input / (if (input > 1024 * 1024 * 1024) 1024 * 1024 * 1024 else 1024 * 1024)).toInt()} ${getDataUnit(input)}"

    /**
     * A missing summary yields null costs rather than an empty Costs.
     */
    private fun buildCosts(summary: UsageSummaryDetailedEntity.Summary?): UsageSummaryDetailed.Costs? {
        return summary?.let {
            UsageSummaryDetailed.Costs(costs = buildCostItems(summary), otherTotalCosts = summary.totalCost, otherCosts = mapOtherCosts(summary.otherCosts))
        }
    }

    /**
     * Row order is fixed: every rate-plan row first, then data, messages and calls, each added
     * only when its builder returns a row.
     */
    private fun buildCostItems(summary: UsageSummaryDetailedEntity.Summary): ArrayList<UsageSummaryDetailed.Costs.Cost> {
        val costItems = ArrayList<UsageSummaryDetailed.Costs.Cost>()
        costItems.addAll(buildRatePlanCosts(summary))
        buildDataCost(summary)?.let { dataCostItem ->
            costItems.add(dataCostItem)
        }
        buildMessagesCost(summary)?.let {msgCostItem ->
            costItems.add(msgCostItem)
        }
        buildCallsCost(summary)?.let {  callCostItem ->
            costItems.add(callCostItem)
        }
        return costItems
    }

    /**
     * Copies each item field for field and keeps the source order.
     */
    private fun mapOtherCosts(list : ArrayList<UsageSummaryDetailedEntity.Summary.OtherCostItem>) : ArrayList<UsageSummaryDetailed.Costs.OtherCost> {
        val listOfOtherCosts = ArrayList<UsageSummaryDetailed.Costs.OtherCost>()
        list.forEach { costItem ->
            listOfOtherCosts.add(UsageSummaryDetailed.Costs.OtherCost(amount = costItem.amount, title = costItem.title, costs = costItem.costs))
        }
        return listOfOtherCosts
    }

    private fun buildDataCost(summary: UsageSummaryDetailedEntity.Summary): UsageSummaryDetailed.Costs.Cost? {
        // A row is emitted when either the volume or the cost is positive, so free usage or a
        // charge with no volume still shows.
        if (summary.dataVolume > 0.0f || summary.dataCost > 0.0f) {
            return UsageSummaryDetailed.Costs.Cost(title = formatDataAmount(summary.dataVolume), costs = summary.dataCost, costType = UsageSummaryDetailed.Costs.Cost.CostType.MOBILEDATA)
        }

        return null
    }

    private fun buildMessagesCost(summary: UsageSummaryDetailedEntity.Summary): UsageSummaryDetailed.Costs.Cost? {
        if (summary.smsCount > 0.0f || summary.smsCost > 0.0f) {
            return UsageSummaryDetailed.Costs.Cost(title = summary.smsCount.toInt().toString(), costs = summary.smsCost, costType = UsageSummaryDetailed.Costs.Cost.CostType.MESSAGES)
        }

        return null
    }

    private fun buildCallsCost(summary: UsageSummaryDetailedEntity.Summary): UsageSummaryDetailed.Costs.Cost? {
        if (summary.callsDuration > 0.0f || summary.callsCost > 0.0f) {
            // Duration is divided by 60 and truncated, so 150 gives "2" and 59 gives "0".
            return UsageSummaryDetailed.Costs.Cost(title = (summary.callsDuration / 60).toInt().toString(), costs = summary.callsCost, costType = UsageSummaryDetailed.Costs.Cost.CostType.CALLS)
        }

        return null
    }

    private fun buildRatePlanCosts(summary: UsageSummaryDetailedEntity.Summary): ArrayList<UsageSummaryDetailed.Costs.Cost> {
        val ratePlanCosts = ArrayList<UsageSummaryDetailed.Costs.Cost>()
        summary.ratePlanItems.forEach { costItem ->
            ratePlanCosts.add(UsageSummaryDetailed.Costs.Cost(title = costItem.title, costs = costItem.charge - costItem.discount, costType = UsageSummaryDetailed.Costs.Cost.CostType.RATEPLAN))

        }
        return ratePlanCosts
    }

    /**
     * A null list produces an empty result, never null.
     */
    private fun buildDetailedUsages(usages: ArrayList<UsageSummaryDetailedEntity.DetailedUsageItem>?, category: UsageCategory): ArrayList<UsageSummaryDetailed.DetailedUsage> {
        val detailedUsages = ArrayList<UsageSummaryDetailed.DetailedUsage>()
        usages?.let {
            for (dataUsage in usages) {
                // The type is decided from the unscaled item. A data item providing 100 bytes is
                // LIMITED even though its scaled provided value is 0.
                val planType = mapUsageType(dataUsage)
                val detailedUsage = UsageSummaryDetailed.DetailedUsage(
                        type = planType,
                        region = dataUsage.region,
                        provided = scaleValue(dataUsage.provided, category),
                        used = dataUsage.used?.let {
                            // used stays null when the source has none; otherwise it is scaled
                            // like provided.
                            scaleValue(it, category)
                        },
                        price = dataUsage.price,
                        subsections = buildSubsections(dataUsage.subsections, category))

                detailedUsages.add(detailedUsage)
            }
        }

        return detailedUsages
    }

    private fun buildSubsections(subsectionItemList: ArrayList<UsageSummaryDetailedEntity.DetailedUsageItem.SubsectionItem>, category: UsageCategory): ArrayList<UsageSummaryDetailed.DetailedUsage.Subsection> {
        // Sized up front because exactly one subsection is produced per source item.
        val subsections = ArrayList<UsageSummaryDetailed.DetailedUsage.Subsection>(subsectionItemList.size)

        for (subsection in subsectionItemList) {
            subsections.add(UsageSummaryDetailed.DetailedUsage.Subsection(
                    title = subsection.title,
                    provided = scaleValue(subsection.provided, category),
                    providedUnlimitedAmount = subsection.unlimited,
                    used = subsection.used?.let {
                        scaleValue(it, category)
                    }
                    ))
        }

        return subsections
    }

    private fun mapUsageType(usage : UsageSummaryDetailedEntity.DetailedUsageItem?) : UsageSummaryDetailed.UsageLimitType {
        // unlimited is checked first, so an unlimited item with a positive provided amount is
        // still UNLIMITED. A null usage falls through to PAYPERUSE.
        return when {
            usage?.unlimited == true -> UsageSummaryDetailed.UsageLimitType.UNLIMITED
            (usage?.provided ?: 0.0f) > 0.0f -> UsageSummaryDetailed.UsageLimitType.LIMITED
            else -> UsageSummaryDetailed.UsageLimitType.PAYPERUSE
        }
    }

}
