package com.fenvilix.healthchecker.ui.fragments.tests.camera;

/**
 * Face detection on the manual camera tests.
 */
public class FaceDetection {

    /**
     * Told when a face has been found in the camera picture.
     */
    public interface OnFaceDetectionListener {
        void onFaceDetected();
    }
}
