/*
 * Runs a two-code camera check: the fragment shows a top and a bottom code image, opens camera 1
 * and passes each preview frame to a QR and Data Matrix detector. Decoded texts are appended to
 * detectedCodes in the order first seen. The first text must equal the top layout's tag, which
 * swaps the visible image to the bottom one. The second must equal the bottom tag, which beeps and
 * moves the player to the next step. Selection runs initializeViews, then onResume (render, key
 * listener, permission check and camera setup), then a permission request if needed; if the second
 * code is not matched within ten seconds of setup, an alert offers retry or, when configured,
 * skip.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.screen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.material.snackbar.Snackbar;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.ui.fragments.TestBaseFragment;
import com.fenvilix.healthchecker.ui.views.SquareLayout;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsLogger;

public class SingleQrCodeFragment extends TestBaseFragment implements Camera.PreviewCallback {

    private final String TAG = "Default";
    private SurfaceView singleQrFrgSurfaceView;
    private SurfaceHolder previewSurfaceHolder;
    private SurfaceHolder.Callback qrPreviewSurfaceHolderCallback;
    private BarcodeDetector barcodeDetector;
    /**
     * Distinct decoded texts in first-seen order; index 0 is compared with the top tag and index 1
     * with the bottom tag.
     */
    private ArrayList<String> detectedCodes;
    private View view;
    private SquareLayout topHighlightLayout;
    private SquareLayout bottomHighlightLayout;
    private DisplayMetrics displayMetrics;
    /**
     * Set once the bottom code is matched; while true, onPreviewFrame neither decodes nor checks
     * the timeout.
     */
    private boolean isQRDetected = false;
    /**
     * Start of the ten-second window, set in checkCameraPermission; 0 means not started, which
     * disables the timeout.
     */
    private long qrDetectionTime = 0L;
    /**
     * Keeps onPreviewFrame from posting the alert more than once per timeout; the alert buttons
     * reset it.
     */
    private boolean isQrAlertShown = false;

    /**
     * Filled by Camera.getCameraInfo for camera id 1 before that camera is opened.
     */
    public Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    public Camera camera;

    /**
     * Kept so unSelected can dismiss the permission snackbar.
     */
    private Snackbar snackbar;

    public SingleQrCodeFragment() {

    }

    /**
     * Without camera permission only a snackbar is shown and nothing is set up. With it, the
     * screen is kept on, the camera is opened and previewing, the code list and detector are
     * replaced and the timer starts, so each call restarts the ten-second window.
     */
    private void checkCameraPermission() {
        if (!PermissionHelper.hasPermission(context, UserPermission.CAMERA)) {
            snackbar = PermissionHelper.permissionSnackBar(requireActivity(),
                    context.getString(R.string.common__permission_camera),
                    UserPermission.builder().add(UserPermission.CAMERA).build());
            return;
        }
        getPlayer().getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setUpAndConfigureCamera();
        detectedCodes = new ArrayList<>();
        if (this.barcodeDetector != null) this.barcodeDetector.release();
        this.barcodeDetector = new BarcodeDetector.Builder(context)
                .setBarcodeFormats(Barcode.QR_CODE | Barcode.DATA_MATRIX)
                .build();
        qrDetectionTime = System.currentTimeMillis();
    }

    /**
     * Runs after a permission result. When granted it sets up the camera and detector but, unlike
     * checkCameraPermission, leaves detectedCodes, the timer and the keep-screen-on flag as they
     * are. When refused it shows the always-denied snackbar, and if that helper returns null the
     * player shuts down.
     */
    @SuppressLint("MissingPermission")
    private void checkPermissionGranted() {
        if (PermissionHelper.hasPermission(context, UserPermission.CAMERA)) {
            setUpAndConfigureCamera();
            if (this.barcodeDetector != null) this.barcodeDetector.release();
            this.barcodeDetector = new BarcodeDetector.Builder(context)
                    .setBarcodeFormats(Barcode.QR_CODE | Barcode.DATA_MATRIX)
                    .build();
        } else {
            snackbar = PermissionHelper.permissionAlwaysDeniedSnackbar(getActivity(), UserPermission.CAMERA);
            if (snackbar == null) {
                getPlayer().nav().shutDown();
            }
        }
    }

    /**
     * Derives the compensation from the open camera's minimum. Examples: a minimum of -12 gives
     * -6, a minimum of -3 gives -1 because integer division truncates toward zero, and a minimum
     * of 0 gives 0. With no camera, or a runtime error from the camera, it returns 0, meaning no
     * compensation.
     */
    private int getBestCameraTrackingExposureComp() {
        if (camera != null && camera.getParameters() != null) {
            try {
                /*
                 If the lowest exposure compensation is -4 use -1,
                 otherwise use half of the lowest.
                 */
                return (camera.getParameters().getMinExposureCompensation() == -4) ? -1 : camera.getParameters().getMinExposureCompensation() / 2;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Posted to the main looper because it changes views and navigates. Only the current list size
     * is checked, so matching depends on order. With one code, a match with the top tag hides the
     * top image and reveals the bottom one. With two codes, a match of the second code with the
     * bottom tag ends the test.
     */
    private void highlightDetectedQRCode() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (detectedCodes.size() == 1) {
                if (topHighlightLayout.getTag().toString().equals(detectedCodes.get(0))) {
                    topHighlightLayout.setVisibility(View.INVISIBLE);
                    bottomHighlightLayout.setVisibility(View.VISIBLE);
                }
            } else if (detectedCodes.size() == 2) {
                if (bottomHighlightLayout.getTag().toString().equals(detectedCodes.get(1))) {
                    playBeep();
                    isQRDetected = true;
                    // Detaching the callback keeps a recreated surface from starting the preview
                    // again.
                    previewSurfaceHolder.removeCallback(qrPreviewSurfaceHolderCallback);
                    singleQrFrgSurfaceView.getHolder().removeCallback(qrPreviewSurfaceHolderCallback);
                    getPlayer().nav().goNext();
                }
            }
        });
    }

    /**
     * Builds a new callback on each call. When the surface is created, the callback attaches the
     * camera preview to it and starts it. The inner try lets startPreview still run if
     * setPreviewDisplay fails, and the outer one absorbs a null camera or a failed start.
     */
    private void initPreviewSurface() {
        previewSurfaceHolder = singleQrFrgSurfaceView.getHolder();
        qrPreviewSurfaceHolderCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                Log.d("camera1" + " created", "Camera1 surface created");
                try {
                    try {
                        camera.setPreviewDisplay(holder);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    camera.startPreview();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                Log.d("camera1" + " changed", "Camera1 surface changed");
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                Log.d("camera1" + " destroyed", "Camera1 surface destroyed");
            }
        };
    }

    /**
     * Resets both detection flags, builds the code images when the resource flag enables it, and
     * captures display metrics and views. It must run before onResume's work, because
     * openPreviewCamera reads displayMetrics and the render and highlight steps use the layouts.
     */
    private void initializeViews() {
        Log.d(TAG, "initializeViews()");
        isQRDetected = false;
        isQrAlertShown = false;
        if (isQrCodeEnabled())
            generateQRCodes();
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        singleQrFrgSurfaceView = view.findViewById(R.id.single_qr_surface_view);
        topHighlightLayout = view.findViewById(R.id.qr_top_linear_layout);
        bottomHighlightLayout = view.findViewById(R.id.qr_bottom_linear_layout);
    }

    private boolean isQrCodeEnabled() {
        return context.getResources().getBoolean(R.bool.isQRFeatureEnabled);
    }

    /**
     * Runs on the UI thread, detaches the surface callback and builds a dialog that cannot be
     * cancelled. Retry clears both flags and goes back a step. Skip, present only when
     * showSkipButtonInTests is true, logs the skip, records the screen test as skipped and
     * completes. Nothing is shown once the fragment is unselected or the activity is finishing.
     */
    private void showQRErrorAlert() {
        getActivity().runOnUiThread(() -> {
            singleQrFrgSurfaceView.getHolder().removeCallback(qrPreviewSurfaceHolderCallback);
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                    .setTitle(getString(R.string.health_checker__centered_qr_not_detected_alert_title))
                    .setMessage(getString(R.string.health_checker__multiple_qr_not_detected))
                    .setPositiveButton(getString(R.string.common__retry), (dialog, which) -> {
                        isQrAlertShown = false;
                        isQRDetected = false;
                        dialog.dismiss();
                        getPlayer().nav().goBack();
                    });
            if (getResources().getBoolean(R.bool.showSkipButtonInTests)) {
                alertBuilder.setNegativeButton(getString(R.string.health_checker__skip_test),
                        (dialog, which) -> {
                            AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.MIRROR_SKIP);
                            setResultStateOnSkip(context, TestResultType.DEVICE_SCREEN);
                            isQrAlertShown = false;
                            isQRDetected = false;
                            dialog.dismiss();
                            getPlayer().nav().complete();
                        });
            }
            alertBuilder.setCancelable(false);
            if (isSelected() && getActivity() != null && !getActivity().isFinishing()) {
                final AlertDialog alert = alertBuilder.create();
                alert.setCanceledOnTouchOutside(false);
                alert.show();
                FirebaseColor.applyColorToAlertButtons(alert);
            }
        });
    }

    /**
     * Releases any current camera, then opens camera id 1. If opening throws, the player is told
     * to complete and the method returns, since releaseCamera left camera null. Preview and
     * picture sizes come from CameraSizeMatcher against displayMetrics. Auto focus is preferred
     * and fixed focus is the fallback; if neither is listed, the mode is left unchanged. Frames go
     * to onPreviewFrame once the preview runs.
     */
    private void openPreviewCamera(Camera.CameraInfo cameraInfo) {
        releaseCamera();
        try {
            camera = Camera.open(1);
        } catch (Exception e) {
            e.printStackTrace();
            getPlayer().nav().complete();
        }
        if (camera == null) return;
        Camera.getCameraInfo(1, cameraInfo);
        Camera.Parameters cameraParams = camera.getParameters();

        List<Camera.Size> previewSizes = cameraParams.getSupportedPreviewSizes();
        CameraSizeMatcher cameraSizeMatcher = new CameraSizeMatcher(previewSizes,
                CameraSizeMatcher.CameraType.PREVIEW_CAMERA, displayMetrics);
        Camera.Size previewCameraTempSize = cameraSizeMatcher.findBestSize();
        cameraParams.setPreviewSize(previewCameraTempSize.width, previewCameraTempSize.height);

        List<Camera.Size> picSizes = cameraParams.getSupportedPictureSizes();
        CameraSizeMatcher cameraPicSizeMatcher = new CameraSizeMatcher(picSizes, CameraSizeMatcher.CameraType.PICTURE_CAMERA, displayMetrics);
        Camera.Size pictureCameraTempSize = cameraPicSizeMatcher.findBestSize();
        cameraParams.setPictureSize(pictureCameraTempSize.width, pictureCameraTempSize.height);

        cameraParams.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);

        int bestExposureComp = getBestCameraTrackingExposureComp();
        cameraParams.setExposureCompensation(bestExposureComp);

        if (cameraParams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);


        } else if (cameraParams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
            cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
        }
        singleQrFrgSurfaceView.getHolder().setSizeFromLayout();
        singleQrFrgSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        camera.setParameters(cameraParams);
        camera.setPreviewCallback(this);
    }

    /**
     * Tags each image with its expected text so highlightDetectedQRCode can compare decoded text
     * with getTag(). Only the top image is shown, so the codes are read one after the other.
     */
    private void renderQrCodes() {
        topHighlightLayout.setTag(random1);
        bottomHighlightLayout.setTag(random2);
        topHighlightLayout.setImageBitmap(bmp1);
        bottomHighlightLayout.setImageBitmap(bmp2);
        topHighlightLayout.setVisibility(View.VISIBLE);
        bottomHighlightLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Starts the preview at once on the current holder. The added callback starts it again if the
     * surface is created later. Returns whether a camera is open; any exception gives false.
     */
    private boolean setUpAndConfigureCamera() {
        try {
            Camera.getCameraInfo(1, cameraInfo);
            openPreviewCamera(cameraInfo);
            initPreviewSurface();
            if (camera != null) {
                camera.setPreviewDisplay(previewSurfaceHolder);
                previewSurfaceHolder.addCallback(qrPreviewSurfaceHolderCallback);
                camera.startPreview();
            }
            return camera != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PermissionHelper.LAUNCH_PERMISSION_REQUEST_CODE) {
            checkPermissionGranted();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view = inflater.inflate(R.layout.fragment_single_qr_code, container, false);
    }

    /**
     * Frees the camera while paused; onResume opens it again through checkCameraPermission when
     * this fragment is selected.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (previewSurfaceHolder != null && qrPreviewSurfaceHolderCallback != null) {
            previewSurfaceHolder.removeCallback(qrPreviewSurfaceHolderCallback);
        }
        releaseCamera();
    }

    /**
     * The preview callback is cleared first so no further frames are delivered. Nulling the field
     * lets the other methods test for an open camera.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Once more than ten seconds have passed since the timer started without the bottom code
     * matched, it posts the alert once and detaches the surface callback. Example: with the timer
     * set at t, a frame at t+10001 ms shows the alert, while a frame at t+10000 ms is still
     * decoded. Each frame is converted from the preview format to JPEG at quality 90, decoded to a
     * Bitmap and passed to the detector; only the first barcode found is used. Exceptions are
     * logged and the frame is dropped.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            if (qrDetectionTime != 0
                    && !isQRDetected
                    && (System.currentTimeMillis() - qrDetectionTime) > 10 * 1000) {
                if (!isQrAlertShown) {
                    showQRErrorAlert();
                    isQrAlertShown = true;
                    if (previewSurfaceHolder != null && qrPreviewSurfaceHolderCallback != null) {
                        previewSurfaceHolder.removeCallback(qrPreviewSurfaceHolderCallback);
                    }
                }
            } else if (!isQRDetected) {
                Camera.Parameters parameters = camera.getParameters();
                int width = parameters.getPreviewSize().width;
                int height = parameters.getPreviewSize().height;
                YuvImage yuv = new YuvImage(data, parameters.getPreviewFormat(), width, height, null);

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                yuv.compressToJpeg(new Rect(0, 0, width, height), 90, out);

                byte[] bytes = out.toByteArray();
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                Frame frame = new Frame.Builder().setBitmap(bitmap).build();
                SparseArray<Barcode> barcodes = barcodeDetector.detect(frame);
                if (barcodes.size() > 0) {
                    String qrCodeText = barcodes.valueAt(0).displayValue;
                    // The same code seen in many frames is added and handled only once.
                    if (!detectedCodes.contains(qrCodeText)) {
                        detectedCodes.add(qrCodeText);
                        highlightDetectedQRCode();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every permission result rechecks the camera permission, whatever the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        checkPermissionGranted();
    }

    /**
     * Does nothing unless this fragment is the selected one; selected() calls it directly after
     * initializeViews.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isSelected())
            return;
        Log.d(TAG, "onResume()");
        renderQrCodes();
        setArrowListeners();
        checkCameraPermission();
    }

    /**
     * Order matters: initializeViews fills the view fields before onResume renders and opens the
     * camera. The permission request comes last, and its result arrives in
     * onRequestPermissionsResult.
     */
    @Override
    public void selected() {
        super.selected();
        initializeViews();
        onResume();
        if (!PermissionHelper.hasPermission(context, UserPermission.CAMERA))
            PermissionHelper.requestPermissions(getActivity(), new UserPermission[]{UserPermission.CAMERA});


    }

    /**
     * Focuses the root view so it receives key events and passes each one to
     * AccessibilityOverride. The returned boolean tells whether the event is consumed.
     */
    public void setArrowListeners() {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {
            if (AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event)) {
                return true;
            }
            return false;
        });
    }

    /**
     * Undoes what selection set up: releases the camera, clears keep-screen-on and dismisses any
     * permission snackbar.
     */
    @Override
    public void unSelected() {
        super.unSelected();
        releaseCamera();
        getPlayer().getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }
}
