package app.tvservices.transactions

import app.resource2.Resource
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * TV transactions by subscriber e-mail and date range, cached per e-mail and start date.
 */
interface TvServicesTransactionsGateway {

    fun getTvServicesTransactions(
        billingAccount: String,
        email: String,
        from: String,
        to: String
    ): Observable<Resource<TvServicesTransactionsEntity>>

    fun clear(): Completable
}
