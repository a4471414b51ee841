package com.fenvilix.healthchecker.ui.fragments.tests.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.vision.CameraSource;

import java.util.HashSet;
import java.util.Set;

/**
 * A view laid over the camera preview that draws graphics (face boxes) given in preview
 * coordinates, scaled to the view's size and mirrored for the front camera.
 */
public class GraphicOverlay extends View {
    private final Object lock = new Object();
    private final Set<Graphic> graphics = new HashSet<>();
    private int previewWidth;
    private int previewHeight;
    private float widthScale = 1.0f;
    private float heightScale = 1.0f;
    private int facing = CameraSource.CAMERA_FACING_BACK;

    /**
     * One drawing on the overlay. Subclasses draw in view coordinates through the translate and
     * scale helpers.
     */
    public abstract static class Graphic {
        private final GraphicOverlay overlay;
        private final int id;

        public Graphic(GraphicOverlay overlay, int id) {
            this.overlay = overlay;
            this.id = id;
        }

        public abstract void draw(Canvas canvas);

        public float scaleX(float horizontal) {
            return horizontal * overlay.widthScale;
        }

        public float scaleY(float vertical) {
            return vertical * overlay.heightScale;
        }

        public float translateX(float x) {
            float scaled = scaleX(x);
            return overlay.facing == CameraSource.CAMERA_FACING_FRONT ? overlay.getWidth() - scaled : scaled;
        }

        public float translateY(float y) {
            return scaleY(y);
        }

        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void add(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(Graphic graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.facing = facing;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            if (previewWidth != 0 && previewHeight != 0) {
                widthScale = (float) getWidth() / previewWidth;
                heightScale = (float) getHeight() / previewHeight;
            }
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
