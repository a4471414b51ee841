// Stand-in for com.diagnosticssdk.common.ResultListener (vendor diagnostics SDK, no public
// artifact). Implementers override the callbacks they need.
package com.diagnosticssdk.common;

import com.diagnosticssdk.communicator.TestSuite;

public interface ResultListener {
    default void onComplete(TestSuite testSuite) {
    }
}
