/*
 * Holds one test's outcome in a form Gson maps to the JSON keys Result, Name, SessionId and
 * Values. The name is copied from the TestResultType at construction, so it survives
 * serialization. The type itself is transient and is null on any deserialized copy. State starts
 * as STATE_NOT_RUN until setState replaces it.
 */
package com.fenvilix.healthchecker.session.dto;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TestResult implements Serializable {

	private static final long serialVersionUID = 5497092120294643648L;

    @SerializedName("Result")
    private String state = "STATE_NOT_RUN";

    @SerializedName("Name")
    private String testName;

    @SerializedName("SessionId")
    private String sessionId;


    /**
     * Transient fields are left out of Java serialization and of Gson output, so getDisplayName
     * has to handle null here.
     */
    private transient TestResultType testResultType;

    @SerializedName("Values")
    private List<TestResultValue> values = new ArrayList<TestResultValue>();

    public TestResult(TestResultType testResultType) {
        this.testResultType = testResultType;
        // Passing a null type throws NullPointerException here, so every constructed result gets a
        // name.
        this.testName = testResultType.getTestName();
    }

    public void clearTestResultValues() {
        // Clears whatever list is current, which after setValues is the caller's own list.
        values.clear();
    }

    public String getDisplayName(Context context) {
        if (testResultType == null) {
            return "";
        }
        return testResultType.getDisplayLabel(context);
    }

    public String getName() {
        return testName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getState() {
        return state;
    }

    public TestResultType getTestResultType() {
        return testResultType;
    }

    public List<TestResultValue> getValues() {
        return values;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setState(String state) {
		this.state = state;
	}

    public void setValues(List<TestResultValue> values) {
        // Stores the given reference rather than a copy, so later changes to the list show up
        // here.
        this.values = values;
    }

    @Override
    public String toString() {
        return "TestResult{" +
                "testResultType=" + testResultType +
                ", state='" + state + '\'' +
                '}';
    }

}
