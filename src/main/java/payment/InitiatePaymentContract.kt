package payment

import androidx.lifecycle.MutableLiveData
import app.payment.PaymentRequest

/**
 * What the payment method pages (bank link, card) ask of the payment screen: its shared state
 * (amount, invoice, payment type), the loading and continue button states, the messages, the
 * bank or card page in the WebView and the result of the payment.
 */
interface InitiatePaymentContract {
    fun getViewState(): MutableLiveData<InitiatePaymentViewData>

    fun getAmountToPay(): Float

    fun getInvoiceReference(): String?

    fun getInvoiceDocumentId(): String?

    fun showLoading()

    fun hideLoading()

    fun enableContinueButton()

    fun disableContinueButton()

    fun showGeneralError(key: String?)

    fun showGeneralSuccess(key: String?)

    fun openWebView(paymentRequest: PaymentRequest)

    fun closeWebView()

    fun onPaymentPaid()

    fun onPaymentFailed()
}
