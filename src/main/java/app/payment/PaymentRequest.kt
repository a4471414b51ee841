/*
 * Everything needed to open a payment page: the target url, the HTTP method, a transaction id and
 * the form body as bytes, with hash linking it back to the stored payment.
 */
package app.payment

/**
 * parameters is a ByteArray, so the generated equals and hashCode compare it by identity rather
 * than by content.
 */
data class PaymentRequest(var hash: String,
                          val url: String,
                          val requestMethod: PaymentMethod,
                          val transactionId: String,
                          val parameters: ByteArray) {

    /**
     * fromMethod matches only the exact string POST; any other value, lowercase post included,
     * becomes GET.
     */
    enum class PaymentMethod(val method: String) {
        POST("POST"),
        GET("GET");

        companion object {

            fun fromMethod(method: String): PaymentMethod {
                return when(method) {
                    PaymentMethod.POST.method -> PaymentMethod.POST
                    else -> PaymentMethod.GET
                }
            }
        }
    }
}
