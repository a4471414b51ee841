/*
 * Records which message option was chosen on the business side, sending the MessageType's string
 * value under message_type in a map built on each read.
 */
package app.analytics

import java.util.HashMap

class MessageBusinessEvent(
    private val messageBusinessParameterValue: MessageType,
) : ParameterSet() {
    override val label get() = "message_business"

    override val properties: HashMap<String, Any?> get() = hashMapOf(
        "message_type" to messageBusinessParameterValue.value,
    )

    companion object {}

    enum class MessageType(val value: String) {
        BUSINESS_MANAGER_MESSAGE("business_manager_message"),
        SUPPORT_MESSAGE("support_message")
    }
}
