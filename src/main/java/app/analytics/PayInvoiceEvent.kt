/*
 * Reports an invoice payment: the PaymentMethod value, the amount as a Float, and a currency
 * always set to EUR, since no currency is passed in.
 */
package app.analytics

import app.types.PaymentMethod
import java.util.HashMap

class PayInvoiceEvent(
        private val paymentTypeParameterValue: PaymentMethod,
        private val amount: Float
): ParameterSet() {
    override val label: String
        get() = "pay_invoice"

    override val properties: HashMap<String, Any?>
        get() {
            return hashMapOf(
                    "payment_type" to paymentTypeParameterValue.value,
                    "currency" to "EUR",
                    "amount" to amount
            )
        }

    companion object
}
