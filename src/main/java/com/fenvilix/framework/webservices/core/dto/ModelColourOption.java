package com.fenvilix.framework.webservices.core.dto;

import java.io.Serializable;

/**
 * One colour the device model comes in: its key (sent back as the chosen colour, and the suffix of
 * the localised name common__device_color_&lt;key&gt;) and its display name.
 */
public class ModelColourOption implements Serializable {
    private String key;
    private String name;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
