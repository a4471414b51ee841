// Stand-in for androidx.camera.core.impl.utils.Exif (CameraX, not served here): reads the
// orientation a JPEG file records, through the framework's ExifInterface.
package androidx.camera.core.impl.utils;

import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public final class Exif {
    private final ExifInterface exif;

    private Exif(ExifInterface exif) {
        this.exif = exif;
    }

    public static Exif createFromFile(File file) throws IOException {
        return new Exif(new ExifInterface(file.getAbsolutePath()));
    }

    /** The clockwise rotation in degrees the file's orientation tag asks for. */
    public int getRotation() {
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 270;
            default:
                return 0;
        }
    }
}
