// Stand-in for androidx.camera.core.ImageAnalysis (CameraX, not served here); no analyzer is set
// by the app, so it only takes part in binding.
package androidx.camera.core;

public final class ImageAnalysis extends UseCase {

    ImageAnalysis(int targetAspectRatio, int targetRotation) {
        super(targetAspectRatio, targetRotation);
    }

    public static final class Builder {
        private int aspectRatio = AspectRatio.RATIO_4_3;
        private int rotation;

        public Builder setTargetAspectRatio(int aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(aspectRatio, rotation);
        }
    }
}
