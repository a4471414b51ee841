package payment.creditcard

/**
 * Told which saved card the user wants to delete from the card list.
 */
interface OnDeleteCreditCardListener {
    fun onDeleteCreditCard(id: Int)
}
