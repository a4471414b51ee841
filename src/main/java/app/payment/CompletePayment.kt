/*
 * Pairs a payment status with its amount; fromType maps the exact strings held by SUCCESS and
 * FAILURE to those values, and any other string, null included, to PENDING.
 */
package app.payment

data class CompletePayment(val paymentStatus: PaymentStatus, val amount: Float) {

    enum class PaymentStatus(val type: String?) {
        SUCCESS("Success"),
        FAILURE("Failure"),
        PENDING("null");

        companion object {

            fun fromType(type: String?): PaymentStatus {
                return when (type) {
                    SUCCESS.type -> SUCCESS
                    FAILURE.type -> FAILURE
                    else -> PENDING
                }
            }
        }

    }
}
