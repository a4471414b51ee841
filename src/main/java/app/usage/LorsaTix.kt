/*
 * Immutable model of display-ready usage text: plan title, total amount, formatted dates and
 * optional data, calls and SMS summaries. LorsaTixMapper fills it, and the defaults give an empty
 * instance.
 */
package app.usage

import pelderio.PeldeRio

data class LorsaTix(
    val msisdnType: PeldeRio.MsisdnType = PeldeRio.MsisdnType.NONE,
    val ratePlanTitle: String = "",
    val totalAmount: Float = 0f,
    val date: String = "",
    val tryAndBuyEndDate: String? = null,
    val dataResetDay: Int? = null,
    val dataUsageSummary: UsageSummary? = null,
    val callsUsageSummary: UsageSummary? = null,
    val smsUsageSummary: UsageSummary? = null
) {

    data class UsageSummary(
        val type: UsageType,
        val provided: String,
        val providedUnit: String,
        val usedUnit: String,
        val usageSplit: UsageSplit?,
        val price: Float,
        val usedProvidedPercentage: Int?
    ) {
        enum class UsageType {
            LIMITED, PAYPERUSE, UNLIMITED
        }

        /**
         * The mapper computes this percentage from the limited provided and limited used amounts
         * only, and puts a full amount-plus-unit string into limitedProvidedUnit.
         */
        data class UsageSplit(
            val unlimitedUsedUnit: String,
            val limitedProvided: String,
            val limitedProvidedUnit: String,
            val limitedUsedUnit: String,
            val usedProvidedPercentage: Int?
        )
    }
}
