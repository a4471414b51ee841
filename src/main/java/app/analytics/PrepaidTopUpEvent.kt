/*
 * Reports a prepaid top-up with the same three entries as PayInvoiceEvent: payment type, a fixed
 * EUR currency and the Float amount.
 */
package app.analytics

import app.types.PaymentMethod
import java.util.HashMap

class PrepaidTopUpEvent(
    private val paymentTypeParameterValue: PaymentMethod,
    private val amount: Float
): ParameterSet() {
    override val label: String
        get() = "prepaid_top_up"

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
