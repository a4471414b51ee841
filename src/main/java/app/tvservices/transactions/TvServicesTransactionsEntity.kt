/*
 * Cached transactions for one key: the fetch time, used for staleness, and the parsed records.
 */
package app.tvservices.transactions

import java.util.Date

data class TvServicesTransactionsEntity(
    var key: String = "",
    val lastUpdateTime: Long,
    val records: List<Record>
) {
    data class Record(val name: String, val feeAmount: Float, val date: Date)
}
