package app.analytics

import java.util.HashMap

/**
 * One analytics user event: its label and the parameters sent with it.
 */
abstract class ParameterSet {
    abstract val label: String
    abstract val properties: HashMap<String, Any?>
}
