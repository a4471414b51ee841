// Stand-in for com.diagnosticssdk.communicator.RegistrationResult (vendor diagnostics SDK, no
// public artifact). The stand-in's licence registration always refuses, so none is ever made.
package com.diagnosticssdk.communicator;

public class RegistrationResult {
    private RegistrationResult() {
    }
}
