/*
 * Immutable model of TV-service transactions, each with a name, time and amount.
 */
package tvservices3

import java.util.Date

data class TvServicesTransactions(
    val transactions: List<Transaction>
) {
    data class Transaction(
        val name: String,
        val time: Date,
        val amount: Float
    )
}
