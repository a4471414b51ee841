package app.analytics

import java.util.HashMap

class UserPropertyUpdatedEvent(
    private val userPropertyParameterName: String,
    private val userPropertyParameterValue: String,
) : ParameterSet() {
    override val label: String
        get() = "user_property_updated"

    override val properties: HashMap<String, Any?>
        get() = hashMapOf(
            userPropertyParameterName to userPropertyParameterValue,
        )

    companion object
}
