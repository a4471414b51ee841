/*
 * Skipping holds while auto-update is on, or until the skipUntil epoch-millisecond deadline
 * passes.
 */
package credit.limit

data class CreditLimitSettings(
    val autoUpdate: Boolean = false,
    val skipUntil: Long = 0L
) {
    val isSkipping: Boolean
        get() = autoUpdate || skipUntil > System.currentTimeMillis()
}
