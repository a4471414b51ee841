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
