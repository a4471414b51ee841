package com.fenvilix.healthchecker.fenlalin.webservices.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A named setting of a test in the test config (a threshold, a switch).
 */
public class TestAttributeDTO implements Serializable {
    @SerializedName("Name")
    private String name;
    @SerializedName("Value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
