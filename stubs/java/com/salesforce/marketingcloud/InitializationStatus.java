// Stand-in for com.salesforce.marketingcloud.InitializationStatus (Marketing Cloud SDK, not served
// here).
package com.salesforce.marketingcloud;

public class InitializationStatus {
    private final Status status;

    InitializationStatus(Status status) {
        this.status = status;
    }

    public Status status() {
        return status;
    }

    public enum Status {
        SUCCESS,
        FAILED
    }
}
