// Stand-in for com.diagnosticssdk.communicator.ErrorModel (vendor diagnostics SDK, no public
// artifact).
package com.diagnosticssdk.communicator;

public class ErrorModel {
    private final int reasonCode;
    private final String message;

    public ErrorModel(int reasonCode, String message) {
        this.reasonCode = reasonCode;
        this.message = message;
    }

    public int getReasonCode() {
        return reasonCode;
    }

    @Override
    public String toString() {
        return reasonCode + ": " + message;
    }
}
