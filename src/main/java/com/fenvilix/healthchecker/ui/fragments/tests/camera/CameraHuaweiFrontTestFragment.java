/*
 * Front-camera variant of CameraTestManualBaseFragment: it supplies the front title, the neutral
 * caption shared with the back variant, a camera facing of 1 and the front animation resource, and
 * gives onFaceDetected an empty body so that callback does nothing here.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.camera;

import com.fenvilix.healthchecker.R;

public class CameraHuaweiFrontTestFragment extends CameraTestManualBaseFragment {

    @Override public String getTestTitle() {
        return getResources().getString(R.string.health_checker__front_camera_intro_title);
    }

    @Override public String getInstructionString() {
        return context.getString(R.string.health_checker__front_camera_neutral_caption_intro);
    }

    @Override public int getCameraFacing() {
        return 1;
    }

    @Override public int getCameraImageResourceId() {
        return R.raw.manul_front_camera;
    }

    @Override public void onFaceDetected() {

    }

}
