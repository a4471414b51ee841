/*
 * Describes an analytics event for turning touch ID or PIN security on or off from app settings,
 * as a ParameterSet whose label and single-entry property map are rebuilt on every read.
 */
package app.analytics

import java.util.HashMap

class AdditionalSecurityEvent(
    private val appSettingsAdditionalSecurityParameterValue: AdditionalSecurityValue
) : ParameterSet() {
    override val label get() = "additional_security"

    override val properties: HashMap<String, Any?> get() = hashMapOf(
        "app_settings" to appSettingsAdditionalSecurityParameterValue.value,
    )

    companion object {}

    enum class AdditionalSecurityValue(val value: String) {
        ENABLE_TOUCH_ID("enable_touch_id"),
        ENABLE_PIN("enable_pin"),
        DISABLE_TOUCH_ID("disable_touch_id"),
        DISABLE_PIN("disable_pin")
    }
}
