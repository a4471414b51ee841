/*
 * Holds the mapped usage summary for one number: plan details, a list of detailed usages for each
 * of data, calls and SMS, and an optional cost breakdown. The nested types describe the plan kind,
 * the cost rows and how a usage is limited. Every constructor field has a default, so an empty
 * instance can be built with no arguments. totalAmount is the only mutable field.
 */
package app.usage

data class UsageSummaryDetailed(val msisdn: String = "",
                                val ratePlanTitle: String = "",
                                val type: UsageSummaryDetailed.PlanType = PlanType.NONE,
                                var totalAmount: String = "",
                                val detailedDataUsages: ArrayList<DetailedUsage> = ArrayList(),
                                val detailedCallsUsages: ArrayList<DetailedUsage> = ArrayList(),
                                val detailedSmsUsages: ArrayList<DetailedUsage> = ArrayList(),
                                val detailedCosts: UsageSummaryDetailed.Costs? = null) {

    enum class PlanType(val type: String) {
        NONE("none"),
        PREPAID("prepaid"),
        POSTPAID("postpaid");

        companion object {
            /**
             * Only the exact lowercase strings "prepaid" and "postpaid" match. Any other text,
             * such as "Prepaid" or "", falls back to NONE, which is why the mapper lowercases
             * before calling.
             */
            fun parseType(type: String) = when (type) {
                PREPAID.type -> PREPAID
                POSTPAID.type -> POSTPAID
                else -> NONE
            }
        }
    }

    data class Costs(val costs: ArrayList<Cost>, val otherCosts: ArrayList<OtherCost>, val otherTotalCosts: Float) {
        data class Cost(val title: String, val costs: Float, val costType: UsageSummaryDetailed.Costs.Cost.CostType) {
            enum class CostType {
                RATEPLAN, MOBILEDATA, MESSAGES, CALLS
            }
        }

        data class OtherCost(val amount: Float, val title: String, val costs: Float)

    }

    data class DetailedUsage(val type: UsageLimitType,
                             val region: String,
                             val provided: Int,
                             val used: Int?,
                             val price: Float,
                             val subsections: ArrayList<Subsection>) {
        /**
         * used is nullable and is passed through as null when the source has no value;
         * providedUnlimitedAmount is copied from the source flag.
         */
        data class Subsection(val title: String, val provided: Int, val providedUnlimitedAmount: Boolean, val used: Int?)
    }

    /**
     * The mapper checks these in order: UNLIMITED when the unlimited flag is set, LIMITED when the
     * raw provided amount is above zero, otherwise PAYPERUSE.
     */
    enum class UsageLimitType {
        LIMITED, PAYPERUSE, UNLIMITED
    }
}
