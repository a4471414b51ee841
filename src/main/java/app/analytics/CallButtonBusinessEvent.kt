/*
 * Records which call button was pressed on the business side, sending the CallType's string value
 * under call_type in a map built fresh on each properties read.
 */
package app.analytics

import java.util.HashMap

class CallButtonBusinessEvent(
    private val callButtonBusinessParameterValue: CallType,
) : ParameterSet() {
    override val label get() = "call_button_business"

    override val properties: HashMap<String, Any?> get() = hashMapOf(
        "call_type" to callButtonBusinessParameterValue.value,
    )

    companion object {}

    enum class CallType(val value: String) {
        BUSINESS_MANAGER_CALL("business_manager_call"),
        SUPPORT_CALL("support_call")
    }
}
