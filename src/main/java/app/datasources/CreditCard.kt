package app.datasources

/**
 * A saved payment card as the payment screens show it: its id, holder name and masked number.
 */
data class CreditCard(
    val id: Int,
    val name: String,
    val number: String
)
