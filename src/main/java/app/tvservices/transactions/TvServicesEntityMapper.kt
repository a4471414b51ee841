/*
 * Turns a transactions response into an entity stamped with the current time, which the repository
 * compares against its expiry. The key stays empty until the repository sets it.
 */
package app.tvservices.transactions

import app.format.TextFormatter
import mapping.Mapper
import parse.errors.IncorrectParameterException
import tvtransactions.TvServicesTransactionsResponse

class TvServicesEntityMapper(
    private val stringFormatUtils: TextFormatter
) : Mapper<TvServicesTransactionsResponse, TvServicesTransactionsEntity> {

    override fun apply(response: TvServicesTransactionsResponse) : TvServicesTransactionsEntity {
        try {
            return TvServicesTransactionsEntity(
                lastUpdateTime = System.currentTimeMillis(),
                records = response.items?.map {
                    TvServicesTransactionsEntity.Record(
                        name = it.name!!,
                        feeAmount = it.amount!!,
                        date = stringFormatUtils.parseDateWithPattern(it.date!!)!!
                    )
                } ?: listOf()
            )
        } catch (e: Exception) {
            // Two kinds of failure end here: a null that trips one of the !! checks, or a date the
            // formatter cannot parse. Either rejects the whole response, which is rethrown with
            // its text and the original message.
            throw IncorrectParameterException("$response,  raw= ${e.message}")
        }
    }
}
