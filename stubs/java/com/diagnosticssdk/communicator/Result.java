// Stand-in for com.diagnosticssdk.communicator.Result (vendor diagnostics SDK, no public artifact):
// the outcome of one test. Fields are read by Gson when the app restores stored results.
package com.diagnosticssdk.communicator;

public class Result {
    private int testId;
    private int testResult;
    private int reasonCode;
    private Object data;

    private Result() {
    }

    public Result(int testId, int testResult, int reasonCode, Object data) {
        this.testId = testId;
        this.testResult = testResult;
        this.reasonCode = reasonCode;
        this.data = data;
    }

    public int getTestId() {
        return testId;
    }

    public int getTestResult() {
        return testResult;
    }

    public int getReasonCode() {
        return reasonCode;
    }

    public Object getData() {
        return data;
    }

    // Details of a run; this stand-in runs no test, so they stay empty.
    private Object testConfig;
    private java.util.List<Result> childTestResult = new java.util.ArrayList<>();
    private String exception;
    private String executionMode;
    private long testStartTime;
    private long testEndTime;

    public Object getTestConfig() {
        return testConfig;
    }

    public java.util.List<Result> getChildTestResult() {
        return childTestResult;
    }

    public String getException() {
        return exception;
    }

    public String getExecutionMode() {
        return executionMode;
    }

    public long getTestStartTime() {
        return testStartTime;
    }

    public long getTestEndTime() {
        return testEndTime;
    }

    public long getTestDuration() {
        return testEndTime - testStartTime;
    }
}
