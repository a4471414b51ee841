package com.fenvilix.healthchecker.sdk;

/**
 * One row of the library tests list: a vendor SDK test (or child test) with its result, or a
 * condition question (questionId set, no test id).
 */
public class TestPojo {
    private int testId;
    private int parentTestId;
    private int testResult;
    private int padding;
    private String testName;
    private String mode;
    private String questionId;
    private boolean childTestsAdded;

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public int getParentTestId() {
        return parentTestId;
    }

    public void setParentTestId(int parentTestId) {
        this.parentTestId = parentTestId;
    }

    public int getTestResult() {
        return testResult;
    }

    public void setTestResult(int testResult) {
        this.testResult = testResult;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public boolean isChildTestsAdded() {
        return childTestsAdded;
    }

    public void setChildTestsAdded(boolean childTestsAdded) {
        this.childTestsAdded = childTestsAdded;
    }
}
