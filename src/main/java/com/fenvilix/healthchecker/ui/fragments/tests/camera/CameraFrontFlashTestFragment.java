/*
 * Front-camera variant of the flash test. It opens the front-facing camera and gives the base
 * class its title, result type, run flag and analytics events for started, skipped and completed.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.camera;

import android.hardware.Camera;

import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.state.TestStateStorage;

import analytics.AnalyticsLogger;

public class CameraFrontFlashTestFragment extends CameraFlashTestBaseFragment {

    @Override
    public String getTestTitle() {
        return context.getString(R.string.health_checker__front_flash_intro_title);
    }

    @Override
    public TestResultType getTestResultType() {
        return TestResultType.DEVICE_CAMERA_FRONT_FLASH_TEST;
    }

    @Override
    public void markTestAsRun() {
        TestStateStorage testStateStorage = new TestStateStorage(context);
        // Persisted each time the base class resumes while the page is selected.
        testStateStorage.setCameraFrontFlashTestRan(true);
    }

    @Override
    public int getCameraFacing() {
        // The base class passes this to Camera.open as the camera to use.
        return Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public void sendTestStartedEvent() {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.CAMERA_FRONT_FLASH_TEST_STARTED);
    }

    @Override
    public void sendTestSkipEvent() {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.CAMERA_FRONT_FLASH_TEST_SKIP);
    }

    @Override
    public void sendTestCompleteEvent() {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.CAMERA_FRONT_FLASH_TEST_COMPLETE);
    }
}
