package com.fenvilix.healthchecker.session.dto;

import java.io.Serializable;

/**
 * A named value of a test result (for instance the battery level at the start of the drain test).
 */
public class TestResultValue implements Serializable {
    private final String name;
    private final String value;

    public TestResultValue(TestResultValueType type, String value) {
        this.name = type.name();
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
