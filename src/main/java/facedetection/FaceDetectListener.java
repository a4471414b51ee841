package facedetection;

/**
 * Told by a face tracker when a face with enough landmarks has been found.
 */
public interface FaceDetectListener {
    void onFacialDetectSuccess();
}
