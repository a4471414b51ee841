/*
 * Holds the state of the credit card payment screen: texts, saved cards, whether payment is
 * available, the selected card and the save-card choice.
 */
package payment.creditcard

import app.datasources.CreditCard
import translations.Translations

data class PaymentCreditCardViewData(
        val texts: Translations = Translations(),
        var creditCards: ArrayList<CreditCard> = ArrayList(),
        var paymentAvailable: Boolean = false,
        var selectedCreditCardId: Int? = null,
        var saveNewCardInfo: Boolean = false
) {
    /**
     * True only when payment is available and no saved card is selected, for example
     * paymentAvailable=true with selectedCreditCardId=null.
     */
    val isAddingNewCardOnly: Boolean
        get() = selectedCreditCardId == null && paymentAvailable
}
