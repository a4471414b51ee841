/*
 * Each usage response takes the same path: unwrap its items or fall back to an empty list, then
 * convert every item together with its tiers and entries. Missing numeric and flag fields default
 * to zero or false, while fields read with !! must be present. Any exception during mapping is
 * caught and rethrown as IncorrectParameterException carrying the input responses and the original
 * message.
 */
package app.usage2

import mapper.InvoiceDetailsMapper
import option.Option
import parse.errors.IncorrectParameterException
import usagedetails.CostDetailedResponse
import usagedetails.UsageDetailedResponse

/**
 * Combines the three usage responses and the cost response into one UsageSummaryDetailedEntity. A missing usage
 * response gives an empty list, and a missing cost response gives a null cost.
 */
class UsageSummaryMapper :
    InvoiceDetailsMapper<Option<UsageDetailedResponse>, Option<UsageDetailedResponse>, Option<UsageDetailedResponse>, Option<CostDetailedResponse>, UsageSummaryDetailedEntity> {

    override fun map(
        getUsageSummaryDetailedDataResponse: Option<UsageDetailedResponse>,
        getUsageSummaryDetailedCallsResponse: Option<UsageDetailedResponse>,
        getUsageSummaryDetailedSmsResponse: Option<UsageDetailedResponse>,
        getUsageSummaryDetailedCostsResponse: Option<CostDetailedResponse>
    ): UsageSummaryDetailedEntity {
        try {

            // Read once before mapping, so refreshTs marks when this entity was built, in
            // milliseconds since the epoch.
            val ts = System.currentTimeMillis()

            // The map lambda runs only for a present response and orDefault supplies the empty
            // list otherwise; mapUsageItems also accepts a null list and returns an empty one.
            val dataUsageItemList = mapUsageItems(
                getUsageSummaryDetailedDataResponse
                    .map { extractDataList(it) }
                    .orDefault {
                        emptyDataList()
                    }
            )

            val callsUsageItemList = mapUsageItems(
                getUsageSummaryDetailedCallsResponse
                    .map { extractCallsList(it) }
                    .orDefault {
                        emptyCallsList()
                    }
            )

            val smsUsageItemList = mapUsageItems(
                getUsageSummaryDetailedSmsResponse
                    .map {
                        extractSmsList(it)
                    }
                    .orDefault {
                        emptySmsList()
                    }
            )

            val cost: UsageSummaryDetailedEntity.Cost? = mapCosts(getUsageSummaryDetailedCostsResponse)

            // The identifier fields are left as empty strings; only the timestamp, the three item
            // lists and the cost come from this call.
            return UsageSummaryDetailedEntity(
                productOrderId = "",
                bundleId = "",
                msisdn = "",
                refreshTs = ts,
                dataItems = dataUsageItemList,
                callItems = callsUsageItemList,
                smsItems = smsUsageItemList,
                cost = cost
            )
        } catch (exception: Exception) {

            // The message names the three usage inputs and the caught exception's message text;
            // the cost response is not part of it.
            val message =
                "getUsageSummaryDetailedDataResponse=$getUsageSummaryDetailedDataResponse, " +
                        " getUsageSummaryDetailedCallsResponse=$getUsageSummaryDetailedCallsResponse, " +
                        " getUsageSummaryDetailedSmsResponse=$getUsageSummaryDetailedSmsResponse, " +
                        " raw= ${exception.message}"

            throw IncorrectParameterException(message)
        }
    }

    private fun extractDataList(getUsageSummaryDetailedDataResponse: UsageDetailedResponse) =
        getUsageSummaryDetailedDataResponse.items

    private fun emptyDataList() = ArrayList<UsageDetailedResponse.Item?>()

    private fun extractCallsList(getUsageSummaryDetailedCallsResponse: UsageDetailedResponse) =
        getUsageSummaryDetailedCallsResponse.items

    private fun emptyCallsList() = ArrayList<UsageDetailedResponse.Item?>()

    private fun extractSmsList(getUsageSummaryDetailedSmsResponse: UsageDetailedResponse) =
        getUsageSummaryDetailedSmsResponse.items

    private fun emptySmsList() = ArrayList<UsageDetailedResponse.Item?>()

    /**
     * A null tier list gives an empty result. A null tier, or a null remaining, value or max,
     * throws, which map rethrows as IncorrectParameterException; a missing used becomes 0.0f.
     */
    private fun mapTiers(mobileBFFSummaryItem: java.util.ArrayList<UsageDetailedResponse.Item.Tier?>?): java.util.ArrayList<UsageSummaryDetailedEntity.UsageItem.Tier> {
        return ArrayList<UsageSummaryDetailedEntity.UsageItem.Tier>().apply {
            mobileBFFSummaryItem?.forEach {
                add(
                    UsageSummaryDetailedEntity.UsageItem.Tier(
                        remaining = it!!.remaining!!,
                        value = it.value!!,
                        max = it.max!!,
                        used = it.used ?: 0.0f
                    )
                )
            }
        }
    }

    private fun mapCosts(getUsageSummaryDetailedCostsResponse: Option<CostDetailedResponse>): UsageSummaryDetailedEntity.Cost? {
        return getUsageSummaryDetailedCostsResponse.fold(
            { mapCost(it) },
            { nullCost() }
        )
    }

    /**
     * Every optional numeric field defaults to 0.0f, including currency, which is a number here;
     * null cost line and cost item lists become empty lists.
     */
    private fun mapCost(response: CostDetailedResponse): UsageSummaryDetailedEntity.Cost {
        return UsageSummaryDetailedEntity.Cost(
            costLines = mapCostLines(response.costLines),
            additionalTax = response.additionalTax ?: 0.0f,
            subTotal = response.subTotal ?: 0.0f,
            total = response.total ?: 0.0f,
            currency = response.currency ?: 0.0f,
            totalVat = response.totalVat ?: 0.0f,
            totalDueExclVat = response.totalDueExclVat ?: 0.0f,
            costItems = mapCostItems(response.costItems),
            balance = response.balance ?: 0.0f
        )
    }

    /**
     * Returns null typed as Cost? so that both fold branches give the same nullable type.
     */
    private fun nullCost(): UsageSummaryDetailedEntity.Cost? = null

    /**
     * A null item or a null description throws through !!, so the whole mapping fails instead of
     * skipping that item. Missing usage fields default to 0.0f or false, except usageUnit, which
     * stays null.
     */
    private fun mapUsageItems(getUsageSummaryDetailedResponse: java.util.ArrayList<UsageDetailedResponse.Item?>?): ArrayList<UsageSummaryDetailedEntity.UsageItem> {
        return ArrayList<UsageSummaryDetailedEntity.UsageItem>().apply {
            getUsageSummaryDetailedResponse?.forEach {
                add(
                    UsageSummaryDetailedEntity.UsageItem(
                        tiers = mapTiers(it?.tiers),
                        description = it?.description!!,
                        usageFinal = it.usage?.finalValue ?: 0.0f,
                        usageContinuous = it.usage?.continuous ?: false,
                        usageUnit = it.usage?.unit,
                        usageValue = it.usage?.value ?: 0.0f,
                        entries = mapUsageEntries(it.entries)
                    )
                )
            }
        }
    }

    /**
     * localAmount, type and amount are required; any null among them throws and aborts the whole
     * mapping.
     */
    private fun mapCostItems(costItems: java.util.ArrayList<CostDetailedResponse.CostItem>?): java.util.ArrayList<UsageSummaryDetailedEntity.Cost.CostItem> {
        return java.util.ArrayList<UsageSummaryDetailedEntity.Cost.CostItem>().apply {

            costItems?.forEach {

                add(
                    UsageSummaryDetailedEntity.Cost.CostItem(
                        localAmount = it.localAmount!!,
                        type = it.type!!,
                        amount = it.amount!!
                    )
                )
            }
        }
    }

    /**
     * title and total are required, while a missing totalVat becomes 0.0f.
     */
    private fun mapCostLines(costLines: java.util.ArrayList<CostDetailedResponse.CostLine>?): java.util.ArrayList<UsageSummaryDetailedEntity.Cost.CostLine> {
        return java.util.ArrayList<UsageSummaryDetailedEntity.Cost.CostLine>().apply {

            costLines?.forEach {

                add(
                    UsageSummaryDetailedEntity.Cost.CostLine(
                        title = it.title!!,
                        total = it.total!!,
                        totalVat = it.totalVat ?: 0.0f
                    )
                )
            }
        }
    }

    /**
     * A null entry throws; otherwise a missing id becomes an empty string, usageValue 0.0f and
     * usageContinuous false, while usageUnit may stay null.
     */
    private fun mapUsageEntries(entries: java.util.ArrayList<UsageDetailedResponse.Item.Entry?>?): java.util.ArrayList<UsageSummaryDetailedEntity.UsageItem.Entry> {
        return java.util.ArrayList<UsageSummaryDetailedEntity.UsageItem.Entry>().apply {
            entries?.forEach {
                add(
                    UsageSummaryDetailedEntity.UsageItem.Entry(
                        id = it!!.id ?: "",
                        usageValue = it.usageValue ?: 0.0f,
                        usageContinuous = it.usageContinuous ?: false,
                        usageUnit = it.usageUnit
                    )
                )
            }
        }
    }
}
