/*
 * Reports the verification type chosen in the second email registration step as a single
 * verification_type entry.
 */
package app.analytics

import java.util.HashMap

class EmailRegistrationStep2Event(
    private val verificationTypeParameterValue: VerificationType,
) : ParameterSet() {
    override val label get() = "email_registration_step2"

    override val properties: HashMap<String, Any?> get() = hashMapOf(
        "verification_type" to verificationTypeParameterValue.value,
    )

    companion object {}

    /**
     * The string in parentheses, not the constant name, is what gets sent.
     */
    enum class VerificationType(val value: String) {
        MSISDN("msisdn"),
        BITE_ACCOUNT("acme_account"),
        BANKLINK("banklink")
    }
}
