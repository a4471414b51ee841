/*
 * Converts a transactions entity into the app model, turning each record's name, date and fee
 * amount into one Transaction in the same order.
 */
package tvservices3

import app.tvservices.transactions.TvServicesTransactionsEntity
import mapping.Mapper

class TvServicesTransactionsMapper : Mapper<TvServicesTransactionsEntity, TvServicesTransactions> {

    override fun apply(tvServicesTransactionsEntity: TvServicesTransactionsEntity): TvServicesTransactions =
            TvServicesTransactions(
                    transactions = tvServicesTransactionsEntity.records.map {
                        TvServicesTransactions.Transaction(name = it.name, time = it.date, amount = it.feeAmount)
                    }
            )
}
