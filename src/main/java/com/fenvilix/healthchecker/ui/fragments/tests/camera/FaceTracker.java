package com.fenvilix.healthchecker.ui.fragments.tests.camera;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;

/**
 * Face tracker for each detected individual. This maintains a face graphic within the app's
 * associated face overlay.
 */
public class FaceTracker extends Tracker<Face> {
    public final GraphicOverlay overlay;
    public final FaceGraphic faceGraphic;
    public final facedetection.FaceDetectListener listener;
    /**
     * Makes the listener fire at most once per tracker.
     */
    public boolean facialDetectNotified = false;

    /**
     * With no listener, a successful detection is never reported.
     */
    public FaceTracker(GraphicOverlay overlay, int id) {
        this(overlay, id, null);
    }

    public FaceTracker(GraphicOverlay overlay, int id, facedetection.FaceDetectListener listener) {
        this.overlay = overlay;
        faceGraphic = new FaceGraphic(overlay, id);
        this.listener = listener;
    }

    /**
     * Nothing to do when a new face appears; the graphic is added on update.
     */
    @Override
    public void onNewItem(int id, Face item) {
    }

    /**
     * Update the position/characteristics of the face within the overlay.
     */
    @Override
    public void onUpdate(Detector.Detections<Face> detectionResults, Face face) {
        // Added on every update because onMissing removes the graphic for frames where the face is
        // lost.
        overlay.add(faceGraphic);
        faceGraphic.setFace(face);
        // The first update with more than four landmarks notifies the listener; later updates do
        // not.
        if (!facialDetectNotified && face.getLandmarks().size() > 4 && listener != null) {
            facialDetectNotified = true;
            listener.onFacialDetectSuccess();
        }
    }

    /**
     * Called when the face is assumed to be gone for good. Remove the graphic annotation from
     * the overlay.
     */
    @Override
    public void onDone() {
        overlay.remove(faceGraphic);
    }

    /**
     * Hide the graphic when the corresponding face was not detected.  This can happen for
     * intermediate frames temporarily (e.g., if the face was momentarily blocked from
     * view).
     */
    @Override
    public void onMissing(Detector.Detections<Face> detectionResults) {
        overlay.remove(faceGraphic);
    }
}
