/*
 * Screen state for two-step PIN creation. The repeatPin flag switches the title between the create
 * prompt and the repeat prompt, and confirmation hides the padding and the circles.
 */
package app.setpin

import app.checkpin.PinUiState

class SetPinState(
    var desiredPin: String = "",
    var repeatPin: Boolean = false,
    override var pinConfirmed: Boolean = false
) : PinUiState() {

    /**
     * Circles appear only in the repeat step and only before confirmation.
     */
    override val showPinCircles: Boolean
        get() = repeatPin && showPadding

    override val showPadding: Boolean
        get() = !pinConfirmed

    override val title: String
        get() {
            val key = when {
                repeatPin -> "app_settings_set_pin_repeat_pin_text"
                else -> "app_settings_set_pin_create_pin_text"
            }

            // Empty until the translations have loaded.
            return translations[key] ?: ""
        }

}
