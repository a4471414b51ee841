package payment

/**
 * How a payment is made: through a bank's bank link or with a payment card.
 */
enum class PaymentType {
    BANKLINK, CARD
}
