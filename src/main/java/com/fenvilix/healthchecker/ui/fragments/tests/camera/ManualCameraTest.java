/*
 * Runs a manual camera test: shows a live preview from the back or front lens, captures one JPEG
 * into a Diag storage folder, and then advances the player to the next step. onCreateView reads
 * the lens choice from the arguments and wires the capture button. selected later sets the file
 * name, creates the capture executor and posts the CameraX binding. Binding fetches the
 * ProcessCameraProvider asynchronously and binds the preview, capture and analysis use cases to
 * this fragment on the main executor. A tap saves the picture on the executor thread. A successful
 * save closes the camera and navigates on the UI thread, while a failed save shows the button
 * again. The static helpers resolve the storage folder and output path, and getFilepath exposes
 * the name chosen last.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaActionSound;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.ui.fragments.TestBaseFragment;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ManualCameraTest extends TestBaseFragment implements ImageCapture.OnImageSavedCallback {

    /**
     * Argument key for the lens: 0 selects the back camera and any other value selects the front
     * camera.
     */
    public static final String KEY_CAMERA_TYPE = "KEY_CAMERA_TYPE";
    public static final String MANUAL_BACK_CAMERA_TEST_FILE_NAME = "manual_back_camera.jpg";
    public static final String MANUAL_FRONT_CAMERA_TEST_FILE_NAME = "manual_front_camera.jpg";
    /**
     * Static, so getFilepath can hand it to other code. It is null until setUpCamera first runs.
     */
    private static String fileName;
    private ExecutorService cameraExecutor;
    private ProcessCameraProvider cameraProvider;
    private ImageView imageView_capture;
    private File outFile;
    private PreviewView viewFinder;
    private int cameraType = 0;
    private Preview preview = null;
    private ImageCapture imageCapture = null;
    private ImageAnalysis imageAnalysis = null;
    private View view;

    public ManualCameraTest() {
        // Required empty public constructor
    }

    /**
     * The ratio uses the long side over the short side, so orientation does not matter, and a tie
     * goes to 4:3. Example: 1080x2340 gives 2.167, which is 0.833 from 4:3 and 0.389 from 16:9, so
     * the result is 16:9. 1536x2048 gives exactly 1.333, so the result is 4:3.
     */
    private int aspectRatio(int width, int height) {
        double previewRatio = Math.max(width, height) * 1.0 / Math.min(width, height);
        if (Math.abs(previewRatio - 4.0 / 3.0) <= Math.abs(previewRatio - 16.0 / 9.0)) {
            return AspectRatio.RATIO_4_3;
        }
        return AspectRatio.RATIO_16_9;
    }

    private void bindCameraUseCases() {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenAspectRatio = aspectRatio(metrics.widthPixels, metrics.heightPixels);
            // viewFinder.getDisplay() needs the view attached, which is why setUpCamera posts this
            // method. Any exception thrown here falls to the outer catch.
            int rotation = viewFinder.getDisplay().getRotation();
            int lensFacing = cameraType == 0 ? CameraSelector.LENS_FACING_BACK : CameraSelector.LENS_FACING_FRONT;
            CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();

            ListenableFuture cameraProviderFuture = ProcessCameraProvider.getInstance(requireActivity());
            // The listener runs on the main executor because CameraX binding and setting the
            // surface provider are main-thread work. get() does not block here, since the listener
            // fires only after the future completes.
            cameraProviderFuture.addListener(() -> {
                        try {
                            cameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
                            // Preview
                            preview = new Preview.Builder()
                                    .setTargetAspectRatio(screenAspectRatio)
                                    .setTargetRotation(rotation)
                                    .build();

                            // ImageCapture
                            imageCapture = new ImageCapture.Builder()
                                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                                    .setTargetAspectRatio(screenAspectRatio)
                                    .setTargetRotation(rotation)
                                    .build();

                            // ImageAnalysis
                            imageAnalysis = new ImageAnalysis.Builder()
                                    .setTargetAspectRatio(screenAspectRatio)
                                    .setTargetRotation(rotation)
                                    .build();

                            // Unbind any use cases before rebinding them
                            cameraProvider.unbindAll();

                            // One selector and one target ratio and rotation are shared by all
                            // three use cases. Binding to this fragment lets CameraX start and
                            // stop the camera with the fragment's lifecycle.
                            cameraProvider.bindToLifecycle(
                                    this,
                                    cameraSelector,
                                    preview,
                                    imageCapture,
                                    imageAnalysis);

                            // Attach the viewfinder's surface provider to preview use case
                            preview.setSurfaceProvider(viewFinder.getSurfaceProvider());
                        } catch (Exception e) {
                            // Failures inside the listener are only logged, which leaves no
                            // preview and imageCapture possibly null, so taps do nothing.
                            log("Camera Lens Failed to Open");
                        }
                    },
                    ContextCompat.getMainExecutor(requireContext()));
        } catch (Exception e) {
            log("cant bind to camera");
        }
    }

    /**
     * takePicture returns at once, and the save runs on cameraExecutor. The result comes back to
     * onImageSaved or onError on that thread, not on the UI thread. The flash mode set after the
     * call and the locally played shutter sound do not wait for the save.
     */
    private void captureImage() {
        try {
            ImageCapture.Metadata metadata = new ImageCapture.Metadata();
            ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(outFile)
                    .setMetadata(metadata).build();
            if (imageCapture != null) {
                log("capturing the image");
                imageCapture.takePicture(outputFileOptions, cameraExecutor, this);
                imageCapture.setFlashMode(ImageCapture.FLASH_MODE_OFF);
                MediaActionSound mediaActionSound = new MediaActionSound();
                mediaActionSound.play(MediaActionSound.SHUTTER_CLICK);
            }
        } catch (Exception e) {
            log("captureImage catch");
            e.printStackTrace();
        }
    }

    /**
     * shutdown lets any queued save finish but accepts no new tasks. unbindAll is sent to the UI
     * thread because this method is called from the executor thread after a save.
     */
    private void closeCamera() {
        try {
            if (cameraExecutor != null) {
                cameraExecutor.shutdown();
            }

            requireActivity().runOnUiThread(() -> cameraProvider.unbindAll());
        } catch (Exception e) {
            log("closeCamera  catch ");
            e.printStackTrace();
        }
    }

    /**
     * outFile has to be assigned before captureImage, because the output options are built from
     * it.
     */
    private void createFile() {
        outFile = getOutputMediaFile(context, fileName);
        captureImage();
    }

    public static String getFilepath() {
        return fileName;
    }

    /**
     * The path is the storage folder, a separator, then fileName with ".jpg" appended.
     */
    public static File getOutputMediaFile(Context context, String fileName) {
        File mediaStorageDirectory = getStorageDirectory(context);
        //  Create a media file name
        String fileString = fileName + ".jpg";
        return new File(mediaStorageDirectory.getPath() + File.separator + fileString);
    }

    /**
     * With storage permission the folder comes from getStorageExternalDirectory; without it, the
     * folder is Diag in the app cache. The mkdirs result is not checked.
     */
    public static File getStorageDirectory(Context context) {
        if (hasPermission(context, UserPermission.STORAGE)) {
            return getStorageExternalDirectory(context);
        }
        File cacheStorageDir = new File(context.getCacheDir(), "Diag");
        if (!cacheStorageDir.exists()) {
            cacheStorageDir.mkdirs();
        }
        return cacheStorageDir;
    }

    public static File getStorageExternalDirectory(Context context) {
        // On Android Q and later both branches give cache/Diag, so the public Pictures/Diag folder
        // is used only below Q.
        File mediaStorageDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new File(context.getCacheDir(), "Diag") : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Diag");


        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        return mediaStorageDir;
    }

    public static boolean hasPermission(Context context, UserPermission permission) {
        // PHONE counts as granted on Q and later. Every other permission is checked against its
        // manifest permission string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && permission == UserPermission.PHONE) {
            return true;
        }

        return ContextCompat.checkSelfPermission(context, permission.getManifestPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    private void log(String message) {
        Log.e("MCameraTest", "MHW " + message);
    }

    /**
     * Runs on every selection and creates a new single-thread executor each time. fileName follows
     * cameraType, as 0 gives the back-camera name.
     */
    private void setUpCamera() {
        imageView_capture.setVisibility(View.VISIBLE);
        fileName = cameraType == 0 ? MANUAL_BACK_CAMERA_TEST_FILE_NAME : MANUAL_FRONT_CAMERA_TEST_FILE_NAME;

        cameraExecutor = Executors.newSingleThreadExecutor();
        // Posting defers binding until the view finder is attached, so its display and rotation
        // are available.
        viewFinder.post(() -> bindCameraUseCases());
    }

    private void showViewResultScreen() {
        closeCamera();
        // Navigation is posted to the UI thread because this runs on cameraExecutor from
        // onImageSaved.
        requireActivity().runOnUiThread(() -> getPlayer().nav().goNext());
    }

    private void wireViews() {
        // Taps are ignored until binding has created imageCapture. Hiding the button blocks a
        // second capture while a save is in progress.
        imageView_capture.setOnClickListener(v -> {
            if (imageCapture == null) {
                return;
            }
            imageView_capture.setVisibility(View.INVISIBLE);
            createFile();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_manual_camera_test_execution, container, false);
        imageView_capture = view.findViewById(R.id.imageView_capture);
        viewFinder = (PreviewView) view.findViewById(R.id.view_finder);

        // Bundle.getInt returns 0 when the key is absent, so a missing argument selects the back
        // camera.
        cameraType = getArguments().getInt(KEY_CAMERA_TYPE);
        // Without camera permission, the hosting activity is finished and a permission request is
        // issued.
        if (!PermissionHelper.hasPermission(context, UserPermission.CAMERA)) {
            requireActivity().finish();
            PermissionHelper.requestPermissions(getActivity(), new UserPermission[]{UserPermission.CAMERA});
        }

        wireViews();

        return view;
    }

    @Override
    public void onError(ImageCaptureException exception) {
        // Logs the error and shows the capture button again for a retry; it does not navigate anywhere.
        log("camera image save error " + exception);
        // Posted because this callback arrives on cameraExecutor, and views may only be changed on
        // the UI thread.
        imageView_capture.post(() -> imageView_capture.setVisibility(View.VISIBLE));
    }

    @Override
    public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
        // Runs on cameraExecutor once the JPEG is written to outFile.
        showViewResultScreen();
    }

    @Override
    public void onResume() {
        super.onResume();
        setArrowListeners();
    }

    @Override
    public void selected() {
        super.selected();
        onResume();
        // Camera setup happens on selection rather than in onCreateView, so the camera starts only
        // when this step is shown.
        setUpCamera();
    }

    /**
     * Needs view from onCreateView. Key events are consumed or not according to what
     * AccessibilityOverride returns.
     */
    public void setArrowListeners() {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event));
    }
}
