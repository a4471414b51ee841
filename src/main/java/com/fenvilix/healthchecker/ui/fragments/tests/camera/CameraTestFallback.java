package com.fenvilix.healthchecker.ui.fragments.tests.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.TextureView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Camera test for devices without a face detector: opens the camera with the given facing
 * (Camera.CameraInfo numbering) through camera2, shows its preview in the TextureView, takes one
 * still picture into mFile and reports with the broadcast CAMERA_VERIFY_COMPLETE, extra
 * "getBroadcastMessage" = "success" or "failure".
 */
public class CameraTestFallback {
    public static final String ACTION_VERIFY_COMPLETE = "com.fenvilix.healthchecker.CAMERA_VERIFY_COMPLETE";

    public boolean isImageVerified;
    public boolean isResultSet;
    public File mFile;
    public Bitmap myBitmap;

    private final Activity activity;
    private final Context context;
    private final int facing;
    private final TextureView textureView;
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    private CameraDevice cameraDevice;
    private CameraCaptureSession session;
    private ImageReader imageReader;
    private int sensorOrientation;

    public CameraTestFallback(Activity activity, Context context, int facing, TextureView textureView) {
        this.activity = activity;
        this.context = context;
        this.facing = facing;
        this.textureView = textureView;
        this.mFile = new File(context.getCacheDir(), "camera_test.jpg");
    }

    public void startBackgroundThread() {
        backgroundThread = new HandlerThread("CameraTestFallback");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    @SuppressLint("MissingPermission")
    public void startTest() throws CameraAccessException {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        int lensFacing = facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        String cameraId = null;
        for (String id : manager.getCameraIdList()) {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
            Integer idFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
            if (idFacing != null && idFacing == lensFacing) {
                cameraId = id;
                Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                sensorOrientation = orientation == null ? 0 : orientation;
                break;
            }
        }
        if (cameraId == null) throw new CameraAccessException(CameraAccessException.CAMERA_ERROR, "no camera facing " + facing);
        imageReader = ImageReader.newInstance(640, 480, ImageFormat.JPEG, 1);
        imageReader.setOnImageAvailableListener(reader -> saveImage(reader.acquireLatestImage()), backgroundHandler);
        manager.openCamera(cameraId, new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice camera) {
                cameraDevice = camera;
                startSession();
            }

            @Override
            public void onDisconnected(CameraDevice camera) {
                camera.close();
                cameraDevice = null;
            }

            @Override
            public void onError(CameraDevice camera, int error) {
                camera.close();
                cameraDevice = null;
                report(false);
            }
        }, backgroundHandler);
    }

    private void startSession() {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            Surface preview = texture == null ? null : new Surface(texture);
            Surface still = imageReader.getSurface();
            cameraDevice.createCaptureSession(preview == null ? Arrays.asList(still) : Arrays.asList(preview, still),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession captureSession) {
                            session = captureSession;
                            try {
                                if (preview != null) {
                                    CaptureRequest.Builder previewRequest = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                                    previewRequest.addTarget(preview);
                                    session.setRepeatingRequest(previewRequest.build(), null, backgroundHandler);
                                }
                                CaptureRequest.Builder stillRequest = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                                stillRequest.addTarget(still);
                                session.capture(stillRequest.build(), null, backgroundHandler);
                            } catch (CameraAccessException | IllegalStateException e) {
                                report(false);
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession captureSession) {
                            report(false);
                        }
                    }, backgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            report(false);
        }
    }

    private void saveImage(Image image) {
        if (image == null) return;
        try (FileOutputStream out = new FileOutputStream(mFile)) {
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            out.write(bytes);
            report(true);
        } catch (Exception e) {
            report(false);
        } finally {
            image.close();
        }
    }

    private void report(boolean success) {
        Intent intent = new Intent(ACTION_VERIFY_COMPLETE).setPackage(context.getPackageName());
        intent.putExtra("getBroadcastMessage", success ? "success" : "failure");
        context.sendBroadcast(intent);
    }

    /** Stops the preview; the picture has been taken. */
    public void unlockFocus() {
        try {
            if (session != null) session.stopRepeating();
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void closeCamera() {
        if (session != null) session.close();
        session = null;
        if (cameraDevice != null) cameraDevice.close();
        cameraDevice = null;
        if (imageReader != null) imageReader.close();
        imageReader = null;
    }

    public void finishTest() {
        closeCamera();
        if (backgroundThread != null) {
            backgroundThread.quitSafely();
            backgroundThread = null;
            backgroundHandler = null;
        }
    }

    /** Turns the picture upright: by the sensor's orientation, mirrored for the front camera. */
    public Bitmap rotateImageBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        Matrix matrix = new Matrix();
        matrix.postRotate(sensorOrientation);
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
