/*
 * Holds the four user properties and builds the key/value map sent to Interaction Studio.
 */
package app.factories2

data class UserPropertiesForInteractionStudio(
    private val msisdn: String,
    private val accountNumber: String,
    private val email: String,
    private val segment: String
) {
    /**
     * For example, msisdn "" with only segment set gives a one-entry map, so this returns true.
     */
    fun hasProperties(): Boolean = asMap().isNotEmpty()

    // Only non-blank values are included.
    fun asMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        msisdn.takeIf { it.isNotBlank() }?.also { map.put("MSISDN", it) }
        accountNumber.takeIf { it.isNotBlank() }?.also { map.put("Account", it) }
        email.takeIf { it.isNotBlank() }?.also { map.put("Username", it) }
        segment.takeIf { it.isNotBlank() }?.also { map.put("Segment", it) }
        return map.toMap()
    }
}
