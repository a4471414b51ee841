package payment.creditcard

/**
 * Told which saved card the user chose in the card list.
 */
interface OnCreditCardSelectListener {
    fun onCreditCardSelected(id: Int)
}
