package app.analytics

import java.util.HashMap

/**
 * One analytics user event: its label and the parameters sent with it.
 */
abstract class ParameterSet {
    abstract val label: String
    abstract val properties: HashMap<String, Any?>
}
package app.analytics

import java.util.HashMap

/**
 * Subclasses supply both the label and the parameter map.
 */
abstract class ParameterSet {
    /**
     * @return the set label
     */
    abstract val label: String
    /**
     * @return the property map of parameters and their values.
     */
    abstract val properties: HashMap<String, Any?>
}
