/*
 * Reports whether the device has a SIM card as a background test result. runTest asks the
 * TelephonyManager whether an ICC card is present and publishes PASSED or FAILED through
 * TestResultBus under the DEVICE_DETECT_SIM type.
 */
package com.fenvilix.healthchecker.session.evaluation.tests.sim;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.IBackgroundTestItem;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;

public class SimDetectionBackgroundTest implements IBackgroundTestItem {

    private Context context;

    public SimDetectionBackgroundTest(Context ctx) {
        context = ctx;
    }

    public boolean isEnabled() {
        return true;
    }

    public void runTest() {
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // A missing telephony service (null) is reported as FAILED, the same as having no card, so
        // every run publishes exactly one result.
        if (mgr == null)
            sendTestResult("FAILED");
        else if (mgr.hasIccCard())
            sendTestResult("PASSED");
        else
            sendTestResult("FAILED");
    }

    /**
     * Each call builds a fresh result tagged DEVICE_DETECT_SIM, so the published type always
     * matches getResultType.
     */
    private void sendTestResult(String state) {
        TestResult result = new TestResult(TestResultType.DEVICE_DETECT_SIM);
        result.setState(state);
        TestResultBus.onTestResult(result);
    }

    public TestResultType getResultType() {
        return TestResultType.DEVICE_DETECT_SIM;
    }

    @Override
    public String getDisplayName() {
        return TestResultType.DEVICE_DETECT_SIM.getDisplayLabel(context);
    }
}
