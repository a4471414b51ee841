/*
 * Hosts a Mobile Vision CameraSource preview in a SurfaceView child and starts the camera only
 * when two conditions meet: a start has been requested through start and the surface exists.
 * startIfReady is tried from start, from surfaceCreated and from every onLayout, so whichever
 * event comes last actually starts the source. On success it clears mStartRequested and, if an
 * overlay was given, passes it the preview size oriented for the screen together with the camera
 * facing. stop and release act on the held source, and release also drops it, so later layouts
 * fall back to a 320x240 aspect.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

public class CameraSourcePreview extends ViewGroup {

    private static final String TAG = "CameraSourcePreview";

    private final Context mContext;
    private final SurfaceView mSurfaceView;
    private boolean mStartRequested;
    private boolean mSurfaceAvailable;
    private CameraSource mCameraSource;

    private GraphicOverlay mOverlay;

    public SurfaceView getmSurfaceView() {
        return mSurfaceView;
    }

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mStartRequested = false;
        mSurfaceAvailable = false;

        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(mSurfaceView);
    }

    /**
     * The overlay is stored before starting so startIfReady can configure it; a null overlay is
     * allowed and just skips that step.
     */
    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        mOverlay = overlay;
        start(cameraSource);
    }

    public void stop() {
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    /**
     * After release the field is null, so a later start must be given a new CameraSource.
     */
    public void release() {
        if (mCameraSource != null) {
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    private void start(CameraSource cameraSource) throws IOException {
        if (cameraSource == null) {
            // A null source stops the source held so far; the field then becomes null and nothing
            // is started.
            stop();
        }

        mCameraSource = cameraSource;

        if (mCameraSource != null) {
            mStartRequested = true;
            startIfReady();
            // After startIfReady the request is still pending while the surface exists only if the
            // start threw inside and was logged, so that case becomes an IOException. When the
            // surface does not exist yet, the request simply waits for surfaceCreated or onLayout.
            if (mStartRequested && mSurfaceAvailable) {
                // The caller releases the source on this exception, so no later retry may use it.
                mStartRequested = false;
                throw new IOException("Could not start camera source.");
            }
        }
    }

    private void startIfReady() throws IOException, SecurityException {
        // Both conditions are required, which makes repeated calls from layout passes harmless
        // once the start has succeeded.
        if (mStartRequested && mSurfaceAvailable) {

            try {
                mCameraSource.start(mSurfaceView.getHolder());

                if (mOverlay != null) {
                    // The preview size is read after start, once the source has chosen one. For
                    // example, 1280x720 becomes setCameraInfo(720, 1280, facing) in portrait and
                    // (1280, 720, facing) otherwise.
                    Size size = mCameraSource.getPreviewSize();
                    int min = Math.min(size.getWidth(), size.getHeight());
                    int max = Math.max(size.getWidth(), size.getHeight());
                    if (isPortraitMode()) {
                        mOverlay.setCameraInfo(min, max, mCameraSource.getCameraFacing());
                    } else {
                        mOverlay.setCameraInfo(max, min, mCameraSource.getCameraFacing());
                    }
                    mOverlay.clear();
                }

                // The request is cleared only after a successful start; on failure it stays set,
                // which start reads as the failure signal.
                mStartRequested = false;
            } catch(Exception e) {
                Log.e(TAG, "Could not start() on Camera source: " + e.getMessage());
            }
        }
    }

    public class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            // The flag is set before the call so a start requested earlier can proceed now that
            // the surface exists.
            mSurfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException | SecurityException e) {
                Log.e(TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // Only the flag is cleared; the running source is not stopped here.
            mSurfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    /**
     * Undefined or square orientations fall through to false, with a debug log entry.
     */
    private boolean isPortraitMode() {
        int orientation = mContext.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }

        Log.d(TAG, "isPortraitMode returning false by default");
        return false;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The 320x240 aspect is used when no source is held or it reports no preview size yet.
        int width = 320;
        int height = 240;
        if (mCameraSource != null) {
            Size size = mCameraSource.getPreviewSize();
            if (size != null) {
                width = size.getWidth();
                height = size.getHeight();
            }
        }

        // Swap width and height sizes when in portrait, since it will be rotated 90 degrees
        if (isPortraitMode()) {
            int tmp = width;
            width = height;
            height = tmp;
        }

        final int layoutWidth = right - left;
        final int layoutHeight = bottom - top;

        // Computes height and width for potentially doing fit width.
        int childWidth = layoutWidth;
        // Example: a 1280x720 preview in portrait becomes 720x1280; in a 1080x1920 layout the
        // height is 1080/720*1280 = 1920, which fits exactly, so the child is 1080x1920.
        int childHeight = (int)(layoutWidth / (float) width * (float) height);

        // If height is too tall using fit width, does fit height instead.
        if (childHeight > layoutHeight) {
            childHeight = layoutHeight;
            childWidth = (int)(layoutHeight / (float) height * (float) width);
        }

        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).layout(0, 0, childWidth, childHeight);
        }

        try {
            // Each layout pass is a further chance to start a pending request; startIfReady
            // already logs its own failures, so this catch rarely fires.
            startIfReady();
        } catch (IOException e) {
            Log.e(TAG, "Could not start camera source.", e);
        }
    }
}
