/*
 * Inputs for one card payment. A null cardId means a new card.
 */
package payment.creditcard

data class InitPaymentCreditCardData(
    val amount: Float,
    val cardId: Int?,
    val saveCard: Boolean?,
    val invoiceReference: String?,
)
