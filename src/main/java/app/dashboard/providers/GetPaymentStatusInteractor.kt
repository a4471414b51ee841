/*
 * Polls the payment repository until a payment leaves the pending state, then returns its amount.
 * One status read starts at once and another starts every 10 seconds. The first non-pending status
 * from any read ends the whole chain, either with the amount on success or with an error.
 */
package app.dashboard.providers

import app.logging.Logger
import app.payment.CompletePayment.PaymentStatus
import app.payment.PaymentRepository
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class GetPaymentStatusInteractor(
        private val logger: Logger,
        private val paymentRepository: PaymentRepository
) {

    fun request(): Single<Float> {
        logger.debug(LOG_TAG, "request()")
        return Observable
            .interval(10, TimeUnit.SECONDS)
            .startWith(0L)
            .timeInterval()
            .flatMap {
                paymentRepository
                    .observePaymentStatus()
                    .filter { status -> status.paymentStatus != PaymentStatus.PENDING }
                    .toObservable()
                    .flatMap { status ->
                        when (status.paymentStatus) {
                            // Any other non-pending status becomes a bare Exception, and
                            // firstOrError passes it on as the Single's error.
                            PaymentStatus.SUCCESS -> Observable.just(status.amount)
                            else -> Observable.error(Exception())
                        }
                    }
            }
            .firstOrError()
    }

    companion object {
        private const val LOG_TAG = "GetPaymentStatusInteractor"
    }
}
