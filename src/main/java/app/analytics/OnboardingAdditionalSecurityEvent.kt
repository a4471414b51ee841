/*
 * Reports the security choice made during onboarding. It uses the same additional_security label
 * as AdditionalSecurityEvent, so only the onboarding key, instead of app_settings, tells the two
 * apart.
 */
package app.analytics

import java.util.HashMap

class OnboardingAdditionalSecurityEvent(
    private val onBoardingAdditionalSecurityParameterValue: OnboardingSecurityValue
) : ParameterSet() {
    override val label get() = "additional_security"

    override val properties: HashMap<String, Any?> get() = hashMapOf(
        "onboarding" to onBoardingAdditionalSecurityParameterValue.value,
    )

    companion object {}

    enum class OnboardingSecurityValue(val value: String) {
        ENABLE_TOUCH_ID("enable_touch_id"),
        ENABLE_PIN("enable_pin"),
        DENY_ADDITIONAL_SECURITY("deny_additional_security")
    }
}
