/*
 * Lays out a SurfaceView child, created in the constructor, at the largest size that keeps a fixed
 * 640x480 aspect, or 480x640 in portrait, inside the view's bounds, anchored at the top left. The
 * surface callback only keeps mSurfaceAvailable in step with the surface's life, and
 * getmSurfaceView hands the surface to callers. Unlike CameraSourcePreview, it holds no camera
 * source and starts nothing itself.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class CameraSourceHuaweiPreview extends ViewGroup {

    private static final String TAG = "HuaweiCameraPreview";
    private final Context mContext;
    private boolean mStartRequested;
    private boolean mSurfaceAvailable;
    private final SurfaceView mSurfaceView;
    private GraphicOverlay mOverlay;

    public SurfaceView getmSurfaceView() {
        return mSurfaceView;
    }

    public CameraSourceHuaweiPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mStartRequested = false;
        mSurfaceAvailable = false;
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new HuaweiSurfaceCallback());
        addView(mSurfaceView);
    }

    private boolean isPortraitMode() {
        // Only an explicit portrait orientation gives true; landscape and undefined both give
        // false.
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public class HuaweiSurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            mSurfaceAvailable = true;

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            mSurfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Example: a portrait view of 1080x1920 uses 480x640, giving 1080 by 1080/480*640 = 1440,
        // which fits. A landscape view of 1920x1080 first gives 1440 in height, which is too tall,
        // so the height becomes 1080 and the width 1080/480*640 = 1440.
        int previewWidth = 640;
        int previewHeight = 480;
        if (isPortraitMode()) {
            previewWidth = 480;
            previewHeight = 640;
        }

        int viewWidth = right - left;
        int viewHeight = bottom - top;

        int childWidth = viewWidth;
        int childHeight = (int) (viewWidth / (float) previewWidth * (float) previewHeight);
        if (childHeight > viewHeight) {
            childHeight = viewHeight;
            childWidth = (int) (viewHeight / (float) previewHeight * (float) previewWidth);
        }

        // Every child gets the same rectangle at the origin, so any space left over lies at the
        // bottom or right rather than being centred.
        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).layout(0, 0, childWidth, childHeight);
        }
    }
}
