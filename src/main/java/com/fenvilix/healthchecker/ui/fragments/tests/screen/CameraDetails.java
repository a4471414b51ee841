/*
 * Wraps a Camera.Size with its pixel count and the gap between its aspect ratio and the screen's;
 * these are the keys that CameraSizeMatcher sorts on.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.screen;

import android.hardware.Camera;
import android.util.DisplayMetrics;

public class CameraDetails {
    private Camera.Size size;
    private Long resolution;
    private Float aspectRatioDifferenceFromScreen;

    public CameraDetails(Camera.Size size, DisplayMetrics metrics) {
        this.size = size;
        this.resolution = (long)(size.width * size.height);
        // Compares screen height/width with size width/height, so a portrait screen is matched
        // against a landscape-reported size: a 1080x2400 screen gives 2.222, a 1920x1080 size
        // gives 1.778, and the stored absolute gap is 0.444.
        this.aspectRatioDifferenceFromScreen = (float)metrics.heightPixels/metrics.widthPixels - (float)size.width/size.height;
        this.aspectRatioDifferenceFromScreen = Math.abs(this.aspectRatioDifferenceFromScreen);
    }

    public Float getAspectRatioDifferenceFromScreen() {
        return aspectRatioDifferenceFromScreen;
    }

    public Long getResolution() {
        return resolution;
    }

    public Camera.Size getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "[" +
                "Resolution=" + resolution/1000 + "MP, "+
                "Aspect="+aspectRatioDifferenceFromScreen +
                ']';
    }
}
