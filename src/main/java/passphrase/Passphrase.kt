/*
 * Result of a passphrase lookup; not-displayable results keep the empty default text.
 */
package passphrase

data class Passphrase(
    val ableToDisplayPassphrase: Boolean,
    val passphrase: String = "")
