/*
 * Supplies the front-camera values that the hooks of CameraTestBaseFragment ask for: analytics
 * events for start, skip and completion, intro and skip-dialog strings each with a fallback, the
 * title, the TestResultType, a raw animation resource and a camera facing of 1. markTestAsRun
 * records in TestStateStorage that the front camera test has run.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.camera;

import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.state.TestStateStorage;
import analytics.AnalyticsLogger;

public class CameraFrontTestFragment extends CameraTestBaseFragment {

    @Override public void sendTestCompleteEvent() {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.CAMERA_FRONT_TEST_COMPLETE);
    }

    @Override public void sendTestSkipEvent() {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.CAMERA_FRONT_TEST_SKIP);
    }

    @Override public void sendTestStartedEvent() {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.CAMERA_FRONT_TEST_STARTED);
    }

    @Override public String getSkipDialogMessage() {
        return context.getString(R.string.health_checker__front_camera_skip_message);
    }

    @Override public String getFallbackSkipDialogMessage() {
        return context.getString(R.string.health_checker__did_you_hold_camera_fallback);
    }

    /**
     * Returns 1, the same facing value as CameraHuaweiFrontTestFragment, while both back variants
     * in this package return 0.
     */
    @Override public int getCameraFacing() {
        return 1;
    }

    @Override public String getInstructionString() {
        return context.getString(R.string.health_checker__front_camera_intro_caption);
    }

    @Override public String getFallbackInstructionString() {
        return context.getString(R.string.health_checker__front_camera_fallback_intro_caption);
    }

    @Override public String getTestTitle() {
        return getResources().getString(R.string.health_checker__front_camera_intro_title);
    }

    @Override public TestResultType getTestResultType() {
        return TestResultType.DEVICE_CAMERA_FRONT_TEST;
    }

    @Override public int getCameraImageResourceId() {
        return R.raw.intro_lottie_front_camera;
    }

    @Override
    public void markTestAsRun() {
        // A fresh TestStateStorage is built from the fragment's context on every call, so the flag
        // is set only through that storage and the fragment keeps no copy of it.
        TestStateStorage state = new TestStateStorage(context);
        state.setCameraFrontTestRan(true);
    }
}
