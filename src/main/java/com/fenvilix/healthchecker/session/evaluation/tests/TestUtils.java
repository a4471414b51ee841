package com.fenvilix.healthchecker.session.evaluation.tests;

import android.content.Context;

import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.evaluation.TestConstants;
import com.fenvilix.healthchecker.state.config.TestConfigParser;
import com.fenvilix.healthchecker.stats.TestResultProvider;

/**
 * Combines the four button tests (volume up, volume down, power, home) into the one state the
 * summaries show: FAILED if any enabled button failed, PASSED if every enabled button passed,
 * otherwise INDETERMINATE.
 */
public class TestUtils {

    public String getButtonState(Context context) {
        TestResultProvider provider = new TestResultProvider(context);
        TestConfigParser parser = new TestConfigParser();
        String[] names = {TestConstants.TEST_NAME_BUTTON_UP, TestConstants.TEST_NAME_BUTTON_DOWN,
                TestConstants.TEST_NAME_BUTTON_POWER, TestConstants.TEST_NAME_BUTTON_HOME};
        TestResult[] results = {provider.getVolumeUpButtonResult(), provider.getVolumeDownButtonResult(),
                provider.getPowerButtonResult(), provider.getHomeButtonResult()};
        boolean allPassed = true;
        boolean anyEnabled = false;
        for (int i = 0; i < names.length; i++) {
            if (!parser.isTestEnabled(context, names[i])) continue;
            anyEnabled = true;
            String state = results[i].getState();
            if (TestConstants.STATE_FAILED.equals(state)) return TestConstants.STATE_FAILED;
            if (!TestConstants.STATE_PASSED.equals(state)) allPassed = false;
        }
        return anyEnabled && allPassed ? TestConstants.STATE_PASSED : TestConstants.STATE_INDETERMINATE;
    }
}
