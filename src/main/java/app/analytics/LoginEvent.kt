/*
 * Reports a login attempt as a ParameterSet pairing how the user logged in (email, social or
 * banklink) with its Outcome, both sent as their string values.
 */
package app.analytics

import app.types.Outcome
import java.util.HashMap

class LoginEvent(
    private val loginTypeParameterValue: LoginType,
    private val loginStatusParameterValue: Outcome
): ParameterSet() {
    override val label: String
        get() = "login"

    override val properties: HashMap<String, Any?>
        get() = hashMapOf(
            "login_type" to loginTypeParameterValue.value,
            "login_status" to loginStatusParameterValue.value
        )

    companion object {}

    enum class LoginType(val value: String) {
        EMAIL("email"),
        SOCIAL("social"),
        BANKLINK("banklink"),
    }
}
