/*
 * Single transformer that replaces an HTTP 503 error from Retrofit with
 * CreditLimitRejectedException and passes successes and every other error, such as a 500 or a
 * network failure, through unchanged.
 */
package app.creditlimit.repository

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import parse.errors.CreditLimitRejectedException
import retrofit2.HttpException

class ServiceUnavailableFallbackTransformer<T> : SingleTransformer<T, T> {

    private fun mapServiceUnavailable(throwable: Throwable): SingleSource<T> {
        return Single.error(if ((throwable as? HttpException)?.code() == 503) {
            CreditLimitRejectedException()
        } else {
            throwable
        })
    }

    override fun apply(upstream: Single<T>): SingleSource<T> {
        return upstream.onErrorResumeNext { mapServiceUnavailable(it) }
    }
}
