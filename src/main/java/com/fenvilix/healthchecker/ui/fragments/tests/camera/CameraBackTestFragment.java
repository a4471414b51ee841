/*
 * Supplies the rear-camera details for the camera test defined in CameraTestBaseFragment. These
 * are the intro caption and animation, the title, the skip messages, the camera to use, the result
 * type, a record that the test ran, and its analytics events. The base class offers normal and
 * fallback variants of the caption and the skip message, and this class fills in both. Every
 * method returns a fixed resource or value, or makes one call.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.camera;

import analytics.AnalyticsLogger;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.state.TestStateStorage;

public class CameraBackTestFragment extends CameraTestBaseFragment {

    @Override
    public String getInstructionString() {
        return context.getString(R.string.health_checker__back_camera_intro_caption);
    }

    @Override
    public int getCameraImageResourceId() {
        // This is a raw resource, a Lottie animation file, not a drawable, despite the method
        // name.
        return R.raw.intro_lottie_rear_camera;
    }

    @Override
    public void markTestAsRun() {
        new TestStateStorage(context).setCameraBackTestRan(true);
    }

    @Override
    public String getTestTitle() {
        // Unlike its siblings, this call goes through the fragment's own getResources(), which
        // throws if the fragment is not attached to a context.
        return getResources().getString(R.string.health_checker__back_camera_intro_title);
    }

    @Override
    public TestResultType getTestResultType() {
        return TestResultType.DEVICE_CAMERA_BACK_TEST;
    }

    @Override
    public String getSkipDialogMessage() {
        return context.getString(R.string.health_checker__rear_camera_skip_message);
    }

    /**
     * This is the skip text for the fallback case; getSkipDialogMessage holds the normal
     * rear-camera text.
     */
    @Override
    public String getFallbackSkipDialogMessage() {
        return context.getString(R.string.health_checker__did_you_hold_camera_fallback);
    }

    @Override
    public String getFallbackInstructionString() {
        return context.getString(R.string.health_checker__rear_camera_fallback_intro_caption);
    }

    // 0 selects the back-facing camera
    @Override
    public int getCameraFacing() {
        return 0;
    }

    /**
     * This event, like the started and complete events below, uses the rear-camera names, kept
     * apart from the CAMERA_BACK_FLASH_TEST events.
     */
    @Override
    public void sendTestSkipEvent() {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.CAMERA_BACK_TEST_SKIP);
    }

    @Override
    public void sendTestStartedEvent() {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.CAMERA_BACK_TEST_STARTED);
    }

    @Override
    public void sendTestCompleteEvent() {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.CAMERA_BACK_TEST_COMPLETE);
    }
}
