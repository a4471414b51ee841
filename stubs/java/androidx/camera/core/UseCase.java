// Stand-in for androidx.camera.core.UseCase (CameraX, not served here): a preview, capture or
// analysis use, bound to one lens of the stand-in camera by ProcessCameraProvider.
package androidx.camera.core;

public abstract class UseCase {
    final int targetAspectRatio;
    final int targetRotation;
    private CameraSelector boundTo;

    UseCase(int targetAspectRatio, int targetRotation) {
        this.targetAspectRatio = targetAspectRatio;
        this.targetRotation = targetRotation;
    }

    /** Called by the camera provider when it binds or unbinds this use case. */
    public void onBind(CameraSelector selector) {
        boundTo = selector;
    }

    boolean isBound() {
        return boundTo != null;
    }
}
