package app.creditlimit3

/**
 * The customer's credit-limit settings (one row, id 0): update the limit automatically, and the
 * time until which the prompt is skipped.
 */
data class CreditLimitEntity(
    val id: Int = 0,
    val autoUpdate: Boolean = false,
    val skipUntil: Long = 0
)
