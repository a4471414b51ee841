/*
 * Reports the verification type picked in the second social registration step; its enum carries
 * the same three strings as the email flow's VerificationType.
 */
package app.analytics

import java.util.HashMap

class SocialRegistrationStep2Event(
    private val verificationTypeParameterValue: SocialVerificationType,
) : ParameterSet() {
    override val label get() = "social_registration_step2"

    override val properties: HashMap<String, Any?> get() = hashMapOf(
        "verification_type" to verificationTypeParameterValue.value,
    )

    companion object {}

    enum class SocialVerificationType(val value: String) {
        MSISDN("msisdn"),
        BITE_ACCOUNT("acme_account"),
        BANKLINK("banklink")
    }
}
