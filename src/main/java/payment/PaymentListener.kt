package payment

/**
 * A payment method page inside the payment screen: it hears the screen's continue button and the
 * URLs the bank or card page in the WebView goes to.
 */
interface PaymentListener {
    fun onContinue()

    fun onPaymentUrl(url: String)
}
