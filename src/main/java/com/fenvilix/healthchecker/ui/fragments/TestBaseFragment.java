package com.fenvilix.healthchecker.ui.fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestConstants;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;

/**
 * Base of the device test screens: publishes a skipped result and moves on after a result.
 */
public abstract class TestBaseFragment extends PlayerBaseFragment {
    private static final int AUTO_ADVANCE_MILLIS = 2000;

    /**
     * Records the test as skipped.
     */
    public static void setResultStateOnSkip(Context context, TestResultType testResultType) {
        TestResult result = new TestResult(testResultType);
        result.setState(TestConstants.STATE_SKIPPED);
        TestResultBus.onTestResult(result);
    }

    /**
     * Shows the result for a moment, then goes to the next part.
     */
    public void goNextWithDelay(View viewToFocusOn, View viewToUpdate) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (getPlayer() != null) getPlayer().nav().goNext();
        }, AUTO_ADVANCE_MILLIS);
    }
}
