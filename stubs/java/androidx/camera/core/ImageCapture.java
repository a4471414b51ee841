// Stand-in for androidx.camera.core.ImageCapture (CameraX, not served here). There is no camera
// device on this host: a bound capture writes a plain grey JPEG frame of the requested aspect
// ratio to the output file; an unbound one reports an error.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;
    public static final int FLASH_MODE_OFF = 2;
    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_CAMERA_CLOSED = 3;

    private static final int FRAME_WIDTH = 640;

    private final int captureMode;
    private int flashMode = FLASH_MODE_OFF;

    ImageCapture(int captureMode, int targetAspectRatio, int targetRotation) {
        super(targetAspectRatio, targetRotation);
        this.captureMode = captureMode;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        if (!isBound()) {
            executor.execute(() -> callback.onError(
                    new ImageCaptureException(ERROR_CAMERA_CLOSED, "Not bound to a camera", null)));
            return;
        }
        int height = targetAspectRatio == AspectRatio.RATIO_16_9 ? FRAME_WIDTH * 9 / 16 : FRAME_WIDTH * 3 / 4;
        Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        executor.execute(() -> {
            try (OutputStream out = new FileOutputStream(options.file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                callback.onError(new ImageCaptureException(ERROR_FILE_IO, "Failed to write " + options.file, e));
                return;
            }
            callback.onImageSaved(new OutputFileResults());
        });
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class Metadata {
    }

    public static final class OutputFileOptions {
        final File file;
        final Metadata metadata;

        OutputFileOptions(File file, Metadata metadata) {
            this.file = file;
            this.metadata = metadata;
        }

        public static final class Builder {
            private final File file;
            private Metadata metadata = new Metadata();

            public Builder(File file) {
                this.file = file;
            }

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file, metadata);
            }
        }
    }

    public static final class OutputFileResults {
        OutputFileResults() {
        }
    }

    public static final class Builder {
        private int captureMode = CAPTURE_MODE_MINIMIZE_LATENCY;
        private int aspectRatio = AspectRatio.RATIO_4_3;
        private int rotation;

        public Builder setCaptureMode(int captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(captureMode, aspectRatio, rotation);
        }
    }
}
