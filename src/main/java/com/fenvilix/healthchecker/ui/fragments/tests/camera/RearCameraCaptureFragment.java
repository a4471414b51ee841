/*
 * Takes a photo of the device's back with the system camera app, shows a preview, and uploads the
 * photo as a pass/fail test result. takePicture checks camera permission. If it is missing, it
 * requests it with code 333, and onRequestPermissionsResult resumes the flow.
 * dispatchTakePictureIntent creates a temp JPEG, exposes it through FileProvider and launches the
 * capture. onActivityResult saves the path and shows the thumbnail. Continue uploads the file with
 * an activation code and timestamp, then posts PASSED or FAILED to TestResultBus.
 * mCurrentPhotoPath is the state shared across all these steps.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.fenvilix.common.utils.Alerts;
import com.fenvilix.common.utils.HtmlUtils;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.state.TestStateStorage;
import com.fenvilix.framework.dialog.ProgressModalDialog;
import com.fenvilix.healthchecker.ui.fragments.TestBaseFragment;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;
import com.fenvilix.healthchecker.utils.KeyboardUtils;
import com.fenvilix.healthchecker.webservices.UploadRearImageWebcall;
import com.fenvilix.healthchecker.webservices.dto.RearImageRequestBodyDto;

import java.io.File;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RearCameraCaptureFragment extends TestBaseFragment {

    public static final String KEY_WARRANTY_ACTIVATIONCODE = "activationcode";
    /**
     * Key under which the last good capture path is kept through DiagnosticsSettingsAdapter. This
     * lets selected and a cancelled capture restore it.
     */
    public static final String KEY_WARRANTY_REARCAPTURE_FILEPATH = "rearcapture_filepath";
    public static final String DEFAULT_STRING_VALUE = "";
    /**
     * Shared preferences file that holds the activation code sent with the upload.
     */
    private static final String SuperheroPrefsFile = "SuperheroPrefsFile";
    private static final String TAG = RearCameraCaptureFragment.class.getCanonicalName();
    /**
     * Request code passed with the capture intent; onActivityResult branches only on resultCode.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Fallback authority suffix, tried only when the ".share" authority throws.
     */
    private final String PROVIDER_PATH = ".provider";
    /**
     * Created in onCreateView, so onActivityResult and selected depend on the view having been
     * created first.
     */
    public DiagnosticsSettingsAdapter diagnosticsSettingsAdapter;
    /**
     * Absolute path of the current image. createImageFile sets it before the camera app has
     * written anything. It is restored from saved settings on cancel and on selection.
     * displayThumbnail and the upload read it.
     */
    private String mCurrentPhotoPath;
    //Views below
    private View view;
    private Button openCameraButton;
    private ImageView imagePreview;
    private TextView tipText;
    private TextView backDeviceText;
    private TextView futureRefText;
    private Button skipButton;
    private Button retakeButton;
    private Button continueButton;


    public RearCameraCaptureFragment() {
        super();
    }

    /**
     * File.createTempFile inserts generated characters between prefix and suffix, so each call
     * creates a new, distinct empty file. An example name is "RearCaptureImage" plus digits plus
     * ".jpg".
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "RearCaptureImage";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // createImageFile has already pointed mCurrentPhotoPath at the new empty file. On cancel
        // it is reset to the last saved path, so the preview and upload keep the previous good
        // photo.
        if (resultCode == getActivity().RESULT_CANCELED) {
            //this considered to be normal cancel
            mCurrentPhotoPath = diagnosticsSettingsAdapter.getKeyRearCaptureFilePath(KEY_WARRANTY_REARCAPTURE_FILEPATH, DEFAULT_STRING_VALUE);
            return;
        }
        // The image was written to the EXTRA_OUTPUT file, so the returned Intent is not read.
        // Saving the path lets selected restore the preview later.
        if (resultCode == getActivity().RESULT_OK) {
            diagnosticsSettingsAdapter.setKeyRearCaptureFilePath(KEY_WARRANTY_REARCAPTURE_FILEPATH, mCurrentPhotoPath);
            displayThumbnail(mCurrentPhotoPath);

        } else {
            // Any result code other than OK or CANCELED shows an error that includes both codes.
            Alerts.alertDialog(getActivity(), getPlayer(), "Camera Error", "Could not capture image resultCode:" + resultCode + " requestCode:" + requestCode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_warranty_rearcameracapture, container, false);
        View contentView = view.findViewById(R.id.root_layout);
        // Touching anywhere on the root layout hides the keyboard. Returning true consumes the
        // touch.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideKeyboard(view, context);
                return true;
            }
        });

        imagePreview = view.findViewById(R.id.imagePreview);
        openCameraButton = view.findViewById(R.id.openCameraButton);
        skipButton = view.findViewById(R.id.skipButton);
        backDeviceText = view.findViewById(R.id.statusTextView);
        tipText = view.findViewById(R.id.tipTextView);
        String tipTextPlaceholder = getContext().getString(R.string.health_checker__back_device_tip_android);
        tipText.setText(HtmlUtils.fromHtml(context, tipTextPlaceholder));

        futureRefText = view.findViewById(R.id.futureRefTextView);
        futureRefText.setVisibility(View.GONE);
        // Skip moves straight to the next step without posting a test result from this fragment.
        if (skipButton != null) {
            skipButton.setOnClickListener(v -> {
                getPlayer().nav().goNext();
            });
        }
        retakeButton = view.findViewById(R.id.retakeButton);
        // Retake and Continue stay hidden until displayThumbnail switches the screen into preview
        // state.
        retakeButton.setVisibility(View.GONE);
        retakeButton.setOnClickListener(v -> {
            takePicture();
        });
        openCameraButton.setOnClickListener(v -> {
            takePicture();
        });

        continueButton = view.findViewById(R.id.continueButton);
        continueButton.setVisibility(View.GONE);
        continueButton.setOnClickListener(v -> {
            uploadRearImageWebcall();
        });
        diagnosticsSettingsAdapter = new DiagnosticsSettingsAdapter(context);

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult() requestCode :" + requestCode);
        switch (requestCode) {
            // 333 matches the code takePicture requests with. permissions[i] pairs with
            // grantResults[i], so the camera launches only when the CAMERA entry was granted. A
            // denial leaves the screen unchanged.
            case 333:
                int i = 0;
                for (String permission : permissions) {
                    if (permission.equals(Manifest.permission.CAMERA)
                            && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        dispatchTakePictureIntent();
                    }
                    i++;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Key listeners are re-attached on each resume, which relies on onCreateView having
        // assigned view and the buttons.
        setArrowListeners();
    }

    @Override
    public void selected() {
        super.selected();
        super.selected();

        // When a saved capture path exists, the preview is rebuilt on selection; an empty value
        // means there is nothing to show.
        String pictureFilePath = diagnosticsSettingsAdapter.getKeyRearCaptureFilePath(KEY_WARRANTY_REARCAPTURE_FILEPATH, DEFAULT_STRING_VALUE);
        if (!TextUtils.isEmpty(pictureFilePath)) {
            mCurrentPhotoPath = pictureFilePath;
            displayThumbnail(mCurrentPhotoPath);
        }
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File capturedImageFile = null;

        // Check that a camera app can handle the intent
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            try {
                capturedImageFile = createImageFile();
            } catch (IOException ex) {
                Log.e("insurance", "createImageFile() " + ex);
                Alerts.alertDialog(getActivity(), getPlayer(), "Camera Error", ex.toString());

            }

            // Continue only if the File was successfully created
            if (capturedImageFile != null) {
                // First tries the package name plus ".share" as the FileProvider authority. If
                // getUriForFile throws, it retries with ".provider", and an exception from that
                // second attempt propagates.
                String providerFilePath = context.getPackageName() + ".share";
                Uri photoURI = null;
                try {
                    photoURI = FileProvider.getUriForFile(context,
                            providerFilePath,
                            capturedImageFile);
                } catch (Exception e) {
                    providerFilePath = getContext().getApplicationContext().getPackageName() + PROVIDER_PATH;
                    photoURI = FileProvider.getUriForFile(getContext(),
                            providerFilePath,
                            capturedImageFile);
                }

                // EXTRA_OUTPUT makes the camera app write the full-size image into the file
                // created above.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);

                // The test is marked as run as soon as the camera is launched, before any capture
                // result arrives.
                TestStateStorage testStateStorage = new TestStateStorage(context);
                testStateStorage.setRearCaptureTestRan(true);

            } else {
                Log.e("insurance", "capturedImageFile IS NULL");
                Alerts.alertDialog(getActivity(), getPlayer(), "Camera Error", "Could not save Image");
            }
        }
    }

    /**
     * Switches the screen from capture prompts to preview state. Continue appears only after a
     * bitmap has actually been set.
     */
    private void displayThumbnail(String imageFile) {
        skipButton.setVisibility(View.GONE);
        retakeButton.setVisibility(View.VISIBLE);
        openCameraButton.setVisibility(View.GONE);
        backDeviceText.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        futureRefText.setVisibility(View.VISIBLE);

        imagePreview.setVisibility(View.VISIBLE);
        imagePreview.invalidate();
        // Posting defers the work until after layout, when the view has a real size. If either
        // size is still 0, it returns and Continue stays hidden. extractThumbnail scales and
        // center-crops to the view size. For example, a 4000x3000 photo into an 800x400 view
        // scales by max(0.2, 0.133) to 800x600, then crops the middle 800x400.
        imagePreview.post(() -> {
            if(imagePreview.getHeight() == 0 || imagePreview.getWidth() == 0){
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile);

            Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(bitmap, imagePreview.getWidth(), imagePreview.getHeight());
            imagePreview.setImageBitmap(ThumbImage);
            continueButton.setVisibility(View.VISIBLE);
        });
    }

    private void takePicture() {
        UserPermission[] permissions = UserPermission.builder()
                .add(UserPermission.CAMERA)
                .build();
        // Without camera permission it requests it and returns. onRequestPermissionsResult calls
        // dispatchTakePictureIntent if the permission is granted.
        if (!PermissionHelper.hasPermission(context, UserPermission.CAMERA)) {
            PermissionHelper.requestPermissions(getPlayer().getActivity(), permissions, 333);
            return;
        }

        dispatchTakePictureIntent();

    }

    private void uploadRearImageWebcall() {
        // The modal dialog and the four disabled buttons block retakes, skips and repeat uploads
        // until one of the callbacks runs.
        ProgressModalDialog.add(this.context.getString(R.string.common__please_wait), requireActivity().getSupportFragmentManager());

        continueButton.setEnabled(false);
        openCameraButton.setEnabled(false);
        retakeButton.setEnabled(false);
        skipButton.setEnabled(false);

        // Mode 0 is Context.MODE_PRIVATE. The activation code falls back to DEFAULT_STRING_VALUE
        // when it was never stored.
        String activationCode = this.context.getApplicationContext().getSharedPreferences(SuperheroPrefsFile, 0)
                .getString(KEY_WARRANTY_ACTIVATIONCODE, DEFAULT_STRING_VALUE);
        long epochTime = System.currentTimeMillis();
        RearImageRequestBodyDto rearImageRequestBodyDto = new RearImageRequestBodyDto(activationCode, epochTime, new File(mCurrentPhotoPath));

        UploadRearImageWebcall uploadRearImageWebcall = new UploadRearImageWebcall(this.context);
        Call<Void> call = uploadRearImageWebcall.UploadRearImage(context, Hub.getSettings(context).getTagCode(), rearImageRequestBodyDto);
        // enqueue sends the request asynchronously. Retrofit delivers these callbacks on the
        // Android main thread, so they can touch views directly.
        call.enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable throwable) {
                // Failure here means the request did not complete, for example a network error.
                // The dialog is removed before the error path.
                ProgressModalDialog.remove(getActivity().getSupportFragmentManager());

                webcallResponseFailed(ErrorUtils.getErrorMessage(context, throwable));
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                ProgressModalDialog.remove(getActivity().getSupportFragmentManager());

                // Only a 2xx response counts as success. It posts PASSED and advances. Any other
                // status goes to the failure path with a message built from the response.
                if (response.isSuccessful()) {
                    continueButton.setEnabled(true);
                    openCameraButton.setEnabled(true);
                    retakeButton.setEnabled(true);
                    skipButton.setEnabled(true);
                    setRearImageCaptureResult(true);
                    getPlayer().nav().goNext();
                } else {
                    webcallResponseFailed(ErrorUtils.getFailureMessage(context, response));
                }

            }

        });
    }

    /**
     * Re-enables the buttons so the user can retry or skip, and posts FAILED. Each failed attempt
     * posts its own FAILED result, and a later success posts PASSED.
     */
    private void webcallResponseFailed(String msg) {
        continueButton.setEnabled(true);
        openCameraButton.setEnabled(true);
        retakeButton.setEnabled(true);
        skipButton.setEnabled(true);
        setRearImageCaptureResult(false);
        Alerts.alertDialog(getActivity(), getPlayer(), context.getString(R.string.common__error), msg);
    }

    private void setRearImageCaptureResult(boolean passed) {
        TestResult testResult = new TestResult(TestResultType.DEVICE_REAR_IMAGE_CAPTURE);
        // The boolean is mapped to the state string "PASSED" or "FAILED" on a
        // DEVICE_REAR_IMAGE_CAPTURE result before it is published.
        String result = passed ? "PASSED" : "FAILED";
        testResult.setState(result);
        TestResultBus.onTestResult(testResult);
        Log.e("insurance", "rear capture test results ");

    }

    public void setArrowListeners() {

        // The root must be focusable and focused to receive key events. Each listener returns
        // AccessibilityOverride's result as its consumed flag. Only the root, Skip and Continue
        // get listeners here.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event));

        skipButton.setOnKeyListener((v, keyCode, event) -> AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event));
        continueButton.setOnKeyListener((v, keyCode, event) -> AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event));
    }

}
