package com.fenvilix.healthchecker.session.evaluation.tests;

import android.content.Context;

import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.stats.TestResultProvider;

/**
 * Combines the four button tests (home, power, volume up, volume down) into one state.
 */
public class TestUtils {

    /**
     * "FAILED" when any button failed; "PASSED" when every button that ran passed; the state of a
     * button that ran without a verdict otherwise; "STATE_NOT_RUN" when none ran.
     */
    public String getButtonState(Context context) {
        TestResultProvider provider = new TestResultProvider(context);
        TestResult[] results = {provider.getHomeButtonResult(), provider.getPowerButtonResult(),
                provider.getVolumeUpButtonResult(), provider.getVolumeDownButtonResult()};
        String state = "STATE_NOT_RUN";
        for (TestResult result : results) {
            String buttonState = result.getState();
            if ("FAILED".equals(buttonState)) return buttonState;
            if ("STATE_NOT_RUN".equals(buttonState)) continue;
            if (state.equals("STATE_NOT_RUN") || !"PASSED".equals(buttonState)) state = buttonState;
        }
        return state;
    }
}
