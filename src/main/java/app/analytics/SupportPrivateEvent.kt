/*
 * Reports whether private support was reached by call or by message, sending the SupportType
 * string under support_type in a map built on each read.
 */
package app.analytics

import java.util.HashMap

class SupportPrivateEvent(
    private val supportPrivateParameterValue: SupportType
): ParameterSet() {
    override val label: String
        get() = "support_private"

    override val properties: HashMap<String, Any?>
        get() = hashMapOf(
            "support_type" to supportPrivateParameterValue.value
        )

    companion object {}

    enum class SupportType(val value: String) {
        SUPPORT_CALL("support_call"),
        SUPPORT_MESSAGE("support_message")
    }
}
