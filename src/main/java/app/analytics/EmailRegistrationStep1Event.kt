/*
 * Reports the first email registration step, sending the Answer's value under email_found_in_tytan
 * in a new map built on each read.
 */
package app.analytics

import app.types.Answer
import java.util.HashMap

class EmailRegistrationStep1Event(
    private val emailFoundInTytanParameterValue: Answer,
) : ParameterSet() {
    override val label get() = "email_registration_step1"

    override val properties: HashMap<String, Any?> get() = hashMapOf(
            "email_found_in_tytan" to emailFoundInTytanParameterValue.value,
    )

    companion object
}
