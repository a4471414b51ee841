/*
 * Reports the first social registration step: whether the email was found, as the Answer value
 * under email_found_in_tytan, and which LoginProvider the user signed up with.
 */
package app.analytics

import app.types.Answer
import app.types.LoginProvider
import java.util.HashMap

class SocialRegistrationStep1Event(
    private val emailFoundInTytanParameterValue: Answer,
    private val socialNameParameterValue: LoginProvider
) : ParameterSet() {
    override val label: String
        get() = "social_registration_step1"

    override val properties: HashMap<String, Any?>
        get() = hashMapOf(
            "email_found_in_tytan" to emailFoundInTytanParameterValue.value,
            "social_name" to socialNameParameterValue.value,
        )

    companion object
}
