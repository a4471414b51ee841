// Stand-in for com.diagnosticssdk.common.RegistrationListener (vendor diagnostics SDK, no public
// artifact). Implementers override the callbacks they need.
package com.diagnosticssdk.common;

import com.diagnosticssdk.communicator.ErrorModel;
import com.diagnosticssdk.communicator.RegistrationResult;

public interface RegistrationListener {
    default void onComplete(RegistrationResult registrationResult) {
    }

    default void onError(ErrorModel errorModel) {
    }
}
