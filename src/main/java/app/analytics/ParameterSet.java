package app.analytics;

import java.util.HashMap;

/**
 * Subclasses supply both the label and the parameter map.
 */
public abstract class ParameterSet {
    /**
     * @return the set label
     */
    public abstract String getLabel();
    /**
     * @return the property map of parameters and their values.
     */
    public abstract HashMap<String, Object> getProperties();
}
