/*
 * Pairs a verification payload string with an id that defaults to 0.
 */
package register.verification

data class RegisterVerificationPayload(
    val id: Int = 0,
    val payload: String
)
