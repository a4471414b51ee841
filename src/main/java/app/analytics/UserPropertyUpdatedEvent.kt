/*
 * Reports a changed user property, using the caller's name as the map key: name "plan" with value
 * "pro" gives the single entry plan=pro.
 */
package app.analytics

import java.util.HashMap

class UserPropertyUpdatedEvent(
    private val name: String,
    private val value: String,
) : ParameterSet() {
    override val label: String
        get() = "user_property_updated"

    override val properties: HashMap<String, Any?>
        get() = hashMapOf(
            name to value,
        )

    companion object
}
