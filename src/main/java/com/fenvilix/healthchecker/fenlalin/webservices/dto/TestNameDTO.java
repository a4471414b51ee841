package com.fenvilix.healthchecker.fenlalin.webservices.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A test named by a fault code: the tests to tick when the code is chosen.
 */
public class TestNameDTO implements Serializable {
    @SerializedName("Name")
    private String testName;

    public String getTestName() {
        return testName;
    }
}
