/*
 * Reports a social login attempt, sending which LoginProvider was used under social_name and the
 * Outcome under login_status, both as their string values.
 */
package app.analytics

import app.types.LoginProvider
import app.types.Outcome
import java.util.HashMap

class SocialLoginEvent(
    private val socialNameParameterValue: LoginProvider,
    private val loginStatusParameterValue: Outcome,
) : ParameterSet() {
    override val label get() = "social_login"

    override val properties: HashMap<String, Any?> get() = hashMapOf(
        "social_name" to this.socialNameParameterValue.value,
        "login_status" to this.loginStatusParameterValue.value,
    )

    companion object
}
