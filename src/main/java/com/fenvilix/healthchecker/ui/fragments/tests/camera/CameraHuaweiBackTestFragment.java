/*
 * Back-camera variant of CameraTestManualBaseFragment: it supplies the back title, the neutral
 * caption shared with the front variant, a camera facing of 0 and the back animation resource, and
 * gives onFaceDetected an empty body so that callback does nothing here.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.camera;

import com.fenvilix.healthchecker.R;

public class CameraHuaweiBackTestFragment extends CameraTestManualBaseFragment {

    @Override public String getTestTitle() {
        return getResources().getString(R.string.health_checker__back_camera_intro_title);
    }

    @Override public String getInstructionString() {
        return context.getString(R.string.health_checker__front_camera_neutral_caption_intro);
    }

    @Override public int getCameraFacing() {
        return 0;
    }

    @Override public int getCameraImageResourceId() {
        return R.raw.manul_back_camera;
    }

    @Override public void onFaceDetected() {

    }
}
