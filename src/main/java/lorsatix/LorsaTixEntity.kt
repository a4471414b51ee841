/*
 * Holds one subscriber's usage summary for data, calls and SMS, each optionally split into
 * unlimited and limited parts, with the time the summary was built.
 */
package lorsatix

data class LorsaTixEntity(
    var msisdn: String = "",
    val data: UsageSummary? = null,
    val calls: UsageSummary? = null,
    val sms: UsageSummary? = null,
    val lastUpdateTime: Long = 0,
) {

    data class UsageSummary(
        val provided: Float,
        val providedUnlimitedAmount: Boolean,
        val used: Float,
        val usageSplit: UsageSplit?,
        val price: Float,
    ) {

        data class UsageSplit(
            val unlimitedUsed: Float,
            val limitedProvided: Float,
            val limitedUsed: Float,
        )

    }

}
