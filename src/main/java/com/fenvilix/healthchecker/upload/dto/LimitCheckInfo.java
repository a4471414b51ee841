package com.fenvilix.healthchecker.upload.dto;

import java.io.Serializable;

/**
 * How many screen tests the device has used up: errors and failures so far, and their limits.
 */
public class LimitCheckInfo implements Serializable {
    private int errors;
    private int errorLimit;
    private int failures;
    private int failureLimit;

    public int getErrors() {
        return errors;
    }

    public int getErrorLimit() {
        return errorLimit;
    }

    public int getFailures() {
        return failures;
    }

    public int getFailureLimit() {
        return failureLimit;
    }
}
