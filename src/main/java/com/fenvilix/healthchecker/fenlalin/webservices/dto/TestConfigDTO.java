/*
 * A test entry that adds a journey id and a nested list of base entries to the common test fields.
 */
package com.fenvilix.healthchecker.fenlalin.webservices.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TestConfigDTO extends TestConfigDTOBase {
    @SerializedName("Journey_id")
    @Expose
    private String journeyId;
    /**
     * The children are base entries, which have no "Tests" list of their own, so the grouping goes
     * only one level deep.
     */
    @SerializedName("Tests")
    @Expose
    private List<TestConfigDTOBase> tests;

    public String getJourneyId() {
        return journeyId;
    }

    public void setJourneyId(String journeyId) {
        this.journeyId = journeyId;
    }

    public List<TestConfigDTOBase> getTests() {
        return tests;
    }

    public void setTests(List<TestConfigDTOBase> tests) {
        this.tests = tests;
    }
}
