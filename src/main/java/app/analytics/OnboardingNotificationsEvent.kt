/*
 * Reports the user's notification decision during onboarding, sending the AccessDecision value
 * under notification_status in a map rebuilt on each read.
 */
package app.analytics

import app.types.AccessDecision
import java.util.HashMap

class OnboardingNotificationsEvent(
    private val notificationStatusParameterValue: AccessDecision
): ParameterSet() {
    override val label get() = "onboarding_notifications"

    override val properties: HashMap<String, Any?> get() = hashMapOf(
        "notification_status" to notificationStatusParameterValue.value,
    )

    companion object
}
