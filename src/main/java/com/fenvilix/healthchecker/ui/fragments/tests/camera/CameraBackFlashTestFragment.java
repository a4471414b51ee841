/*
 * Supplies the rear-flash details for the camera flash test defined in
 * CameraFlashTestBaseFragment: its title, the camera to use, the result type, a record that the
 * test ran, and its analytics events. Each method returns a fixed value or makes one call.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.camera;

import analytics.AnalyticsLogger;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.state.TestStateStorage;

public class CameraBackFlashTestFragment extends CameraFlashTestBaseFragment {

    @Override
    public void markTestAsRun() {
        // A new storage object is made on each call, and only the rear-flash flag is set, so the
        // rear camera test's flag stays separate.
        new TestStateStorage(context).setCameraBackFlashTestRan(true);
    }

    @Override
    public String getTestTitle() {
        return context.getString(R.string.health_checker__rear_flash_test);
    }

    @Override
    public void sendTestSkipEvent() {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.CAMERA_BACK_FLASH_TEST_SKIP);
    }

    @Override
    public void sendTestStartedEvent() {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.CAMERA_BACK_FLASH_TEST_STARTED);
    }

    @Override
    public void sendTestCompleteEvent() {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.CAMERA_BACK_FLASH_TEST_COMPLETE);
    }

    // 0 selects the back-facing camera
    @Override
    public int getCameraFacing() {
        return 0;
    }

    /**
     * Marks a result as a rear-flash result, which keeps it apart from the plain rear camera test.
     */
    @Override
    public TestResultType getTestResultType() {
        return TestResultType.DEVICE_CAMERA_BACK_FLASH_TEST;
    }
}
