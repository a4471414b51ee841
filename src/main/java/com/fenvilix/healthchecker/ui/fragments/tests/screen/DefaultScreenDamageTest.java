package com.fenvilix.healthchecker.ui.fragments.tests.screen;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.ui.fragments.TestBaseFragment;
import com.fenvilix.healthchecker.utils.FileUtils;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsLogger;

/**
 * Screen damage test with the camera: the user holds the device in front of a mirror. The camera
 * given by getCameraType runs while the device's lean and twist (from the accelerometer) are
 * watched; once the device is held within the limits for SWEET_SPOT_MILLIS the photo of the
 * screen is taken into FileUtils.getScreenTestFile and the play moves on. With the fraud QR check
 * on, the photo is only taken once the QR codes were detected; otherwise the QR error is shown, or
 * with abandoning allowed the camera parameters are sent and the check is dropped. After
 * TIME_OUT_MILLIS without a photo the skip question is asked.
 */
public abstract class DefaultScreenDamageTest extends TestBaseFragment {
    public static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;
    protected static final int CAMERA_PERMISSION_REQUEST_CODE = 5470;
    protected static final long SWEET_SPOT_MILLIS = 2000;
    protected static final long TIME_OUT_MILLIS = 60000;

    protected long lastTimeOutQuestion;
    protected boolean timeOutScreenIsShowing;
    protected boolean sweetSpotMaintained;
    protected boolean qrCodesDetected;
    protected boolean userHasMovedDevice;
    protected final List<Integer> randomCodes = new ArrayList<>();
    protected final DisplayMetrics metrics = new DisplayMetrics();
    protected Camera camera;
    protected View qrLayout;
    private long sweetSpotSince;
    private boolean photoTaken;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected final SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            onDevicePosition(event.values[0], event.values[1], event.values[2]);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private final Runnable timeOutCheck = new Runnable() {
        @Override
        public void run() {
            if (!photoTaken && !timeOutScreenIsShowing
                    && System.currentTimeMillis() - lastTimeOutQuestion >= TIME_OUT_MILLIS) {
                timeOutScreenIsShowing = true;
                AnalyticsLogger.logEvent(context, getScreenTestEvent_TimeOutDialogDisplayed());
                confirmSkipDialog(true);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public abstract int getLayoutResourceId();
    public abstract float getLowerTwistLimit();
    public abstract float getUpperTwistLimit();
    public abstract float getLowerLeanLimit();
    public abstract float getUpperLeanLimit();
    public abstract int getFiducialWidthDP();
    public abstract boolean isUsingMirror();
    public abstract int getDiameter();
    public abstract double getInnerDistanceRange();
    public abstract double getOuterDistanceRange();
    public abstract String getTargetDeviceTagCode();
    public abstract int getCorrectFiducialCode();
    public abstract int getCameraType();
    public abstract void onShutter();
    public abstract void confirmSkipDialog();
    public abstract void confirmSkipDialog(boolean timeOut);
    public abstract void beforeStart();
    public abstract void checkFraudConfig();
    public abstract void showAskOverlayDialog();
    public abstract void showQRErrorAlert();
    public abstract HealthAnalyticsEvent getScreenTestEvent_SweetSpotDetected();
    public abstract HealthAnalyticsEvent getScreenTestEvent_SweetSpotMaintained();
    public abstract HealthAnalyticsEvent getScreenTestEvent_PhotoTaken();
    public abstract HealthAnalyticsEvent getScreenTestEvent_TargetLocated();
    public abstract HealthAnalyticsEvent getScreenTestEvent_TestStarted();
    public abstract HealthAnalyticsEvent getScreenTestEvent_TimeExtend();
    public abstract HealthAnalyticsEvent getScreenTestEvent_Skip();
    public abstract HealthAnalyticsEvent getScreenTestEvent_TimeOutDialogDisplayed();

    public boolean isQrCodeEnabled() {
        return false;
    }

    public boolean isQrCodeAbandoned() {
        return false;
    }

    public void sendCameraParamsAndAbortQrDetection() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResourceId(), container, false);
        qrLayout = view.findViewById(R.id.qrLayout);
        ((WindowManager) requireContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return view;
    }

    @Override
    public void selected() {
        super.selected();
        beforeStart();
        AnalyticsLogger.logEvent(context, getScreenTestEvent_TestStarted());
        checkPermissionGrantedAndStartTest();
    }

    @Override
    public void unSelected() {
        super.unSelected();
        resetCameraAndListeners(sensorEventListener);
    }

    /**
     * Asks for the camera (and, for the mirror, the overlay permission) first; with both held the
     * camera and the position listener start.
     */
    public void checkPermissionGrantedAndStartTest() {
        if (!PermissionHelper.hasPermission(context, UserPermission.CAMERA)) {
            PermissionHelper.requestPermissions(requireActivity(), new UserPermission[]{UserPermission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
            return;
        }
        if (isUsingMirror() && !Settings.canDrawOverlays(context)) {
            showAskOverlayDialog();
            return;
        }
        startCamera();
    }

    private void startCamera() {
        resetCameraAndListeners(sensorEventListener);
        photoTaken = false;
        sweetSpotSince = 0;
        sweetSpotMaintained = false;
        lastTimeOutQuestion = System.currentTimeMillis();
        if (isQrCodeEnabled() && randomCodes.isEmpty()) {
            randomCodes.add(100 + new java.util.Random().nextInt(900));
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == getCameraType()) {
                camera = Camera.open(i);
                camera.startPreview();
                break;
            }
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        handler.postDelayed(timeOutCheck, 1000);
    }

    /**
     * Gravity along the device axes gives the lean (forwards/backwards from upright) and the twist
     * (sideways from upright), both in degrees.
     */
    private void onDevicePosition(float x, float y, float z) {
        if (photoTaken || timeOutScreenIsShowing) return;
        double lean = Math.toDegrees(Math.atan2(z, y));
        double twist = Math.toDegrees(Math.atan2(x, y));
        boolean inSweetSpot = lean >= getLowerLeanLimit() && lean <= getUpperLeanLimit()
                && twist >= getLowerTwistLimit() && twist <= getUpperTwistLimit();
        long now = SystemClock.uptimeMillis();
        if (!inSweetSpot) {
            sweetSpotSince = 0;
            userHasMovedDevice = true;
            return;
        }
        if (sweetSpotSince == 0) {
            sweetSpotSince = now;
            AnalyticsLogger.logEvent(context, getScreenTestEvent_SweetSpotDetected());
            return;
        }
        if (now - sweetSpotSince < SWEET_SPOT_MILLIS || sweetSpotMaintained) return;
        sweetSpotMaintained = true;
        AnalyticsLogger.logEvent(context, getScreenTestEvent_SweetSpotMaintained());
        if (isQrCodeEnabled() && !qrCodesDetected) {
            if (isQrCodeAbandoned()) {
                sendCameraParamsAndAbortQrDetection();
            } else {
                showQRErrorAlert();
                return;
            }
        }
        takePhoto();
    }

    private void takePhoto() {
        photoTaken = true;
        if (camera == null) {
            finishWithPhoto(null);
            return;
        }
        camera.takePicture(this::onShutter, null, (data, cam) -> finishWithPhoto(data));
    }

    private void finishWithPhoto(byte[] jpeg) {
        if (jpeg != null) {
            try (FileOutputStream out = new FileOutputStream(FileUtils.getScreenTestFile(context))) {
                out.write(jpeg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AnalyticsLogger.logEvent(context, getScreenTestEvent_PhotoTaken());
        resetCameraAndListeners(sensorEventListener);
        if (getPlayer() != null) getPlayer().nav().goNext();
    }

    /**
     * Stops the position listener, the time-out check and the camera.
     */
    public void resetCameraAndListeners(SensorEventListener listener) {
        handler.removeCallbacks(timeOutCheck);
        if (context != null) {
            ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(listener);
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) checkPermissionGrantedAndStartTest();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE && PermissionHelper.hasPermission(context, UserPermission.CAMERA)) {
            checkPermissionGrantedAndStartTest();
        }
    }
}
