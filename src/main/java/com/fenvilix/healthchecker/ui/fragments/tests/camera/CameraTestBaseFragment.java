/*
 * Runs a camera check that passes once a face shows up in the live preview, and switches to a
 * second capture path on devices where face detection can't run. On the face path, a FaceDetector
 * built in onCreateView feeds a MultiProcessor of FaceTracker objects that call
 * onFacialDetectSuccess. A CameraSource drawn by CameraSourcePreview supplies the frames, and the
 * first success posts setResultOk to the UI thread. On the fallback path, CameraTestFallback does
 * the capture and a broadcast's message picks analyseImageAndExit or setTestResultFail. Both paths
 * publish a TestResult on TestResultBus, mark the test as run, release the camera and advance,
 * with isFallbackEnabled, isSearchingForFace and isDialogShowing steering each step.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.camera;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.material.snackbar.Snackbar;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.services.HuaweiServicesCheck;
import com.fenvilix.common.utils.HtmlUtils;
import com.fenvilix.common.utils.MarkdownParser;
import com.fenvilix.common.utils.SnackBarProvider;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.state.TestStateStorage;
import com.fenvilix.healthchecker.ui.fragments.TestBaseFragment;
import com.fenvilix.healthchecker.ui.views.AutoFitTextureView;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import facedetection.FaceDetectListener;

import java.io.IOException;

/**
 * Detects presence or absence of facial features of a person in the range and position of the camera
 */
public abstract class CameraTestBaseFragment extends TestBaseFragment implements FaceDetectListener, View.OnClickListener {

    /**
     * The number of millis to intentionally wait before automatically going to the next test, this way the
     * user can glance at their test result before being advanced.
     */
    private final static int autoAdvanceMillis = 2000;
    /**
     * Request code matched in onActivityResult; a result carrying it sends the fragment back
     * through the permission-and-start flow.
     */
    private static final int RC_HANDLE_GOOGLE_PLAY_SERVICES_UPDATE = 9001;

    private final String TAG = "CameraTestBaseFragment";

    private View view;
    private GraphicOverlay faceOverlay;
    private CameraSourcePreview cameraPreview;
    private FaceDetector detector;
    private TextView titleText;
    private TextView testInstructions;
    private AppCompatButton testStart;
    private AppCompatButton skipButton;
    private AppCompatImageView statusImage;
    private TextView statusText;
    private ConstraintLayout statusLayout;
    private LottieAnimationView lottieAnimationView;
    /**
     * Null until startFacialRecognition builds it, and set back to null by releaseCamera or when
     * the preview fails to start, so a non-null value means a source onResume can restart.
     */
    private CameraSource cameraSource = null;
    /**
     * Gate that lets only the first detection count. onClick clears it on every tap, while
     * startFacialRecognition and the skip dialog's No button set it again.
     */
    private boolean isSearchingForFace = true;
    private AlertDialog currentDialog;
    /**
     * True while a permission or skip dialog should be on screen; the dialogs' buttons clear it,
     * and onResume uses it with currentDialog to show the dialog again.
     */
    private boolean isDialogShowing;
    /**
     * Set in onRequestPermissionsResult when the camera is refused and no rationale may be shown;
     * from then on the start flow only explains the refusal and never requests again.
     */
    private boolean noCameraPermissionsDontAskAgain = false;
    private Snackbar snackbar;
    private TextView noteText;
    private TextView fallbackSkip;
    /**
     * Registered in startFallback, then unregistered in analyseImageAndExit (which also nulls it)
     * or in onDestroy.
     */
    private BroadcastReceiver cameraFallbackTestReceiver;


    //region Camera Fallback Views
    private CameraTestFallback cameraTestFallback;
    private ConstraintLayout cameraBaseLayout;
    private RelativeLayout fallBackLayout;
    private ImageView capturedImageView;
    private AutoFitTextureView mTextureView;
    /**
     * Set when the view is created by the device check, and again by setFallbackViews when Play
     * services or the detector are unusable; no code in this class sets it back to false.
     */
    private boolean isFallbackEnabled = false;

    /**
     * The abstract methods below are the subclass hooks: dialog and instruction texts for each
     * mode, the animation resource, the camera facing, and analytics events fired at start,
     * completion and skip.
     */
    public abstract String getSkipDialogMessage();

    public abstract String getInstructionString();

    public abstract int getCameraImageResourceId();

    /**
     * Called after a pass or a fail result has been published; onResume relies on the stored state
     * to decide whether to show the skip button.
     */
    public abstract void markTestAsRun();

    public abstract TestResultType getTestResultType();

    public abstract String getTestTitle();

    public abstract String getFallbackSkipDialogMessage();

    public abstract String getFallbackInstructionString();

    /**
     * The value goes both to CameraSource.Builder.setFacing and into comparisons with
     * Camera.CameraInfo constants, so it has to match both.
     */
    public abstract int getCameraFacing();

    public abstract void sendTestStartedEvent();

    public abstract void sendTestCompleteEvent();

    public abstract void sendTestSkipEvent();

    //endregion

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Hands view models made by the default factory an empty set of creation extras instead of
        // the ones a fragment would normally supply.
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }

    /**
     * Initialize the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_camera_test_detect_face, container, false);
        // Built again each time the view is created; landmarks and accurate mode trade speed for
        // more reliable detections.
        detector = new FaceDetector.Builder(context).setLandmarkType(FaceDetector.ALL_LANDMARKS).setMode(FaceDetector.ACCURATE_MODE)
                .build();

        // Decided before wireViews runs, because wireViews reads isFallbackEnabled to choose the
        // instruction text and the fallback views.
        if (HuaweiServicesCheck.isHuaweiPhone(context)) {
            isFallbackEnabled = true;
        }

        // Keep userInput from interaction with skip button until user click
        // on the test start button.
        if (skipButton != null) {
            skipButton.setEnabled(false);
        }

        wireViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentDialog = null;
        isDialogShowing = false;
    }

    /**
     * Wire up the views
     *
     * @param view The parent view
     */
    private void wireViews(View view) {
        // Click events for both skip controls and the start button all go to this fragment's
        // onClick.
        skipButton = (AppCompatButton) view.findViewById(R.id.camera_test_skip_button);
        skipButton.setOnClickListener(this);
        MarkdownParser markdownParser = new MarkdownParser();

        noteText = (TextView) view.findViewById(R.id.note_text);
        testInstructions = (TextView) view.findViewById(R.id.test_instructions);
        cameraBaseLayout = (ConstraintLayout) view.findViewById(R.id.camera_base_layout);
        fallBackLayout = (RelativeLayout) view.findViewById(R.id.camera_test_fallback_layout);

        // In fallback mode the main skip button is hidden and the separate fallback skip text
        // takes its place.
        if (isFallbackEnabled) {
            skipButton.setVisibility(View.GONE);

            setFallbackViews();
        } else {
            testInstructions.setText(getInstructionString());
        }
        // The note is converted from markdown to HTML in both modes.
        String fallBackActualNote = context.getString(R.string.health_checker__camera_fallback_note);
        String converted = markdownParser.getHTMLFromMarkdown(fallBackActualNote);
        noteText.setText(HtmlUtils.fromHtml(context, converted));

        testStart = (AppCompatButton) view.findViewById(R.id.camera_test_start);
        testStart.setOnClickListener(this);
        titleText = (TextView) view.findViewById(R.id.title_text_view);
        titleText.setText(getTestTitle());
        lottieAnimationView = (LottieAnimationView) view.findViewById(R.id.lottieAnimationView);
        lottieAnimationView.loop(true);
        lottieAnimationView.setAnimation(getCameraImageResourceId());
        lottieAnimationView.setContentDescription(getTestTitle());
        statusImage = (AppCompatImageView) view.findViewById(R.id.statusImage);
        statusText = (TextView) view.findViewById(R.id.statusTextView);
        statusLayout = (ConstraintLayout) view.findViewById(R.id.test_status_layout);

        // The preview and overlay are used later by startCameraPreview and by every FaceTracker
        // built in FaceTrackerFactory.
        cameraPreview = (CameraSourcePreview) view.findViewById(R.id.preview);
        faceOverlay = (GraphicOverlay) view.findViewById(R.id.faceOverlay);
    }

    @SuppressLint("SetTextI18n")
    private void setFallbackViews() {
        // Setting the flag here is what sends a later start tap to startFallback instead of face
        // detection. This method reads the view field, so it needs onCreateView to have run first.
        isFallbackEnabled = true;
        fallbackSkip = (TextView) view.findViewById(R.id.camera_fallback_skip);
        fallbackSkip.setVisibility(View.VISIBLE);
        fallbackSkip.setOnClickListener(this);
        testInstructions.setText(getFallbackInstructionString());

        //test textureview
        mTextureView = (AutoFitTextureView) view.findViewById(R.id.texture);
        capturedImageView = (ImageView) view.findViewById(R.id.imageView_sdk_capturedImage);
    }

    private boolean handleKeyEvent(View view, int keyCode, KeyEvent event) {
        // Returns whether the accessibility override consumed the key; the view argument is not
        // used.
        return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event);
    }

    @Override
    public void goNextWithDelay(final View skipFocusView, View nextFocusView) {
        // Without TalkBack, the test advances by itself after autoAdvanceMillis (2000 ms). With
        // TalkBack, focus moves to nextFocusView, and the skip button's listener is replaced, so a
        // tap advances instead of opening the skip dialog.
        if (!AccessibilityOverride.isTalkBackEnabled(context)) {
            skipButton.setVisibility(View.GONE);

            // The Handler attaches to the calling thread's looper, so this expects to be called on
            // the UI thread, as setResultOk and setTestResultFail are here.
            new Handler().postDelayed(() -> getPlayer().nav().goNext(), autoAdvanceMillis);
        } else {
            nextFocusView.setFocusableInTouchMode(true);
            nextFocusView.requestFocus();

            skipButton.setVisibility(View.VISIBLE);
            skipButton.setOnClickListener(v -> getPlayer().nav().goNext());
        }
    }

    //region Lifecycle overrides

    /**
     * Show the views for the current test mode and restore an open dialog when resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Key listeners are set before the selection check, so pages that aren't selected get them
        // too; everything below runs only for the selected test.
        setArrowListeners();
        if (!isSelected()) {
            return;
        }
        // A source only exists if the face test was started before the pause, so this restarts the
        // preview that onPause stopped.
        if (cameraSource != null) {
            startCameraPreview();
        }

        if (!isFallbackEnabled) {
            cameraBaseLayout.setVisibility(View.VISIBLE);
            fallBackLayout.setVisibility(View.INVISIBLE);
            if (skipButton != null) {
                skipButton.setEnabled(true);
            }
        }

        // Anything other than Play services reporting success with an operational detector,
        // including a thrown exception, switches to the fallback views. The layouts themselves
        // only change later, in startFallback.
        try {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireActivity()) == ConnectionResult.SUCCESS) {
                if (!detector.isOperational()) {
                    setFallbackViews();
                }
            } else {
                setFallbackViews();
            }

        } catch (Exception e) {
            setFallbackViews();
        }

        // A hidden start button means the face test was started earlier. In the condition, &&
        // binds tighter than ||, so it reads (front and front test ran) or (back and back test
        // ran).
        if (testStart.getVisibility() == View.GONE) {
            TestStateStorage testStateStorage = new TestStateStorage(context);

            // If we already started the test, then bring the skip button up.
            if (getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT && testStateStorage.hasCameraFrontTestRan() || getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_BACK && testStateStorage.hasCameraBackTestRan()) {
                skipButton.setVisibility(View.VISIBLE);
            }
        }

        super.onResume();

        // Restore the dialog state after the camera has resumed
        if (isDialogShowing && currentDialog != null) {
            FirebaseColor.applyColorToAlertButtons(currentDialog);
            currentDialog.dismiss();
            currentDialog.show();
        }
    }

    @Override
    public void onPause() {
        // Only the preview stops here; cameraSource is kept so onResume can restart it, and full
        // release is left to releaseCamera.
        super.onPause();
        if (cameraPreview != null) {
            cameraPreview.stop();
        }
    }

    //endregion

    /**
     * Release the camera when the view is destroyed
     */
    @Override
    public void onDestroy() {
        // Cancelling the timer keeps its onFinish from calling setResultOk after the fragment is
        // gone. Fallback cleanup runs inside try, so a failure there is only logged.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        releaseCamera();
        try {
            if (isFallbackEnabled) {
                cameraTestFallback.finishTest();
                if (cameraFallbackTestReceiver != null) {
                    context.unregisterReceiver(cameraFallbackTestReceiver);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //region Activity result callback
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the Play services update flow returns, the start flow is tried again.
        if (requestCode == RC_HANDLE_GOOGLE_PLAY_SERVICES_UPDATE) {
            startPreviewOnceCameraPermissionAllowed();
        }
    }

    //endregion

    //region Button on click listeners

    /**
     * Handle button clicks.
     *
     * @param view The button that was selected
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Any click stops detections from counting. For the start button, startFacialRecognition
        // turns the gate back on, while a skip click leaves it off until the dialog's No button.
        isSearchingForFace = false;
        if (viewId == R.id.camera_test_skip_button || viewId == R.id.camera_fallback_skip) {
            showSkipDialog();
        } else if (viewId == R.id.camera_test_start) {
            startPreviewOnceCameraPermissionAllowed();
        }
    }

    /**
     * Start detection when the test start button is tapped.
     */

    private void startPreviewOnceCameraPermissionAllowed() {
        // The isSdk resource picks the presentation: a blocking dialog when true, a snackbar when
        // false.
        boolean sdk = context.getResources().getBoolean(R.bool.isSdk);

        // With permission, face mode starts detection and swaps the start button for the skip
        // button, while fallback mode starts the fallback capture.
        if (PermissionHelper.hasPermission(context, UserPermission.CAMERA)) {
            if (!isFallbackEnabled) {
                startFacialRecognition();
                testStart.setVisibility(View.GONE);
                skipButton.setVisibility(View.VISIBLE);
            } else {
                startFallback();
            }

        } else {
            // Permission was refused for good, so the user is only told about it and no request is
            // made.
            if (noCameraPermissionsDontAskAgain) {
                if (sdk) {
                    isDialogShowing = true;
                    String message = String.format(requireActivity().getString(com.fenvilix.R.string.common__permission_always_denied), UserPermission.getPermissionDisplayName(requireActivity(), UserPermission.CAMERA));
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
                    builder.setTitle(context.getString(R.string.common__permission_title)).setCancelable(false)
                            .setMessage(message).setPositiveButton(context.getString(R.string.common__ok), (dialog, id) -> {
                                isDialogShowing = false;
                                dialog.dismiss();
                            });
                    currentDialog = builder.create();
                    currentDialog.show();
                    FirebaseColor.applyColorToAlertButtons(currentDialog);
                } else {
                    snackbar = PermissionHelper.permissionAlwaysDeniedSnackbar(getActivity(), UserPermission.CAMERA);
                    snackbar.setActionTextColor(getResources().getColor(R.color.snackbar_action_text_color));
                    // A tap anywhere on the snackbar body closes it.
                    snackbar.getView().setOnClickListener(v -> snackbar.dismiss()); // clicking the snackbar dismisses it
                }
            } else {
                // First refusal: explain, then request the permission when the user confirms.
                if (sdk) {
                    isDialogShowing = true;
                    String message = getString(com.fenvilix.R.string.common__permission_camera);
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle);
                    builder.setTitle(context.getString(R.string.common__permission_title)).setCancelable(false)
                            .setMessage(message)
                            .setPositiveButton(context.getString(R.string.common__ok), (dialog, id) -> {
                                isDialogShowing = false;
                                dialog.dismiss();

                                // Permission is checked again at tap time because it may have been
                                // granted while the dialog was open. In fallback mode a grant only
                                // re-enables the start button, so the user taps start again.
                                if (!PermissionHelper.hasPermission(context, UserPermission.CAMERA)) {
                                    // 2.) If we don't have Camera permission, request the permission
                                    PermissionHelper.requestPermissions(getActivity(), new UserPermission[]{UserPermission.CAMERA});
                                } else {
                                    // 3.) If we have Camera permission, the permission was just granted
                                    if (!isFallbackEnabled) {
                                        startFacialRecognition();
                                    } else {
                                        testStart.setEnabled(true);
                                    }
                                }
                            });
                    currentDialog = builder.create();
                    currentDialog.show();
                    FirebaseColor.applyColorToAlertButtons(currentDialog);
                } else {
                    snackbar = SnackBarProvider.createSnackBar(requireActivity().findViewById(android.R.id.content), context.getString(R.string.common__permission_camera), Snackbar.LENGTH_INDEFINITE);
                    // Up to five lines are allowed so the longer permission text isn't cut short.
                    TextView textView = (TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                    if (textView != null) {
                        textView.setMaxLines(5);
                    }
                    snackbar.setActionTextColor(context.getResources().getColor(R.color.snackbar_action_text_color))
                            .setAction(requireActivity().getString(com.fenvilix.R.string.common__ok_upper), v -> {
                                if (!PermissionHelper.hasPermission(context, UserPermission.CAMERA)) {
                                    // 2.) If we don't have Camera permission, request the permission
                                    PermissionHelper.requestPermissions(getActivity(), new UserPermission[]{UserPermission.CAMERA});
                                } else {
                                    // 3.) If we have Camera permission, the permission was just granted
                                    if (!isFallbackEnabled) {
                                        startFacialRecognition();
                                    } else {
                                        testStart.setEnabled(true);
                                    }
                                }
                            })
                            .show();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This runs only for permissions where no rationale should be shown. A grant starts
        // detection right away for a front-facing test and starts nothing here for a back-facing
        // one. A refusal in that state means the user chose not to be asked again.
        for (String permission : permissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)) {
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                    if (getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        // 3.) If we have Camera permission, the permission was just granted
                        startFacialRecognition();
                    }
                } else {
                    noCameraPermissionsDontAskAgain = true;
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    //endregion

    //region Facial detection and result handlers

    @Override
    public void onFacialDetectSuccess() {
        // The gate is cleared before the hop to the UI thread, so detections arriving in the
        // meantime can't post a second pass. Selection and attachment are checked again because
        // the fragment may have changed by the time the runnable runs.
        if (isSearchingForFace) {
            isSearchingForFace = false;

            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    if (isSelected() && isAdded()) {
                        setResultOk();
                    }
                });
            }
        }
    }

    public void onFacialDetectFailure() {
        // Nothing to do when no face is found.
    }
    //endregion

    //region Lifecycle cleanup

    /**
     * Release the camera and all associated resources
     */
    private void releaseCamera() {
        // The preview stops before the source is released, and the source is nulled so the next
        // start builds a new one; a second call only stops the preview.
        if (cameraPreview != null) {
            cameraPreview.stop();
        }

        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }
    //endregion

    //region Test result and status helpers

    /**
     * Set the test result and display the OK status
     */
    private void setResultOk() {
        // Order: feedback, completion event, pass status, camera release, published result, run
        // mark, then advance. The skip button stays visible with selected styling until
        // goNextWithDelay hides it or repurposes it.
        userFeedBack();
        sendTestCompleteEvent();

        statusImage.setImageResource(R.drawable.ic_tick_green);
        statusText.setText(context.getString(R.string.health_checker__nice_work));

        statusLayout.setVisibility(View.VISIBLE);
        skipButton.setVisibility(View.VISIBLE);
        skipButton.setBackground(ContextCompat.getDrawable(context, R.drawable.selected_button));
        skipButton.setTextColor(ContextCompat.getColor(context, R.color.answer_selected_text_color));

        if (testStart != null) {
            testStart.setVisibility(View.GONE);
        }
        if (fallbackSkip != null) {
            fallbackSkip.setVisibility(View.GONE);
        }

        releaseCamera();

        // The result is published with state "PASSED" for this subclass's test type.
        TestResult testResult = new TestResult(getTestResultType());
        testResult.setState("PASSED");
        TestResultBus.onTestResult(testResult);

        markTestAsRun();

        goNextWithDelay(skipButton, statusText);
    }

    /**
     * Set the test result and display the FAIL status
     */
    private void setTestResultFail() {
        // Mirrors setResultOk but without the tone or vibration, publishing "FAILED" and releasing
        // the camera after the run mark.
        statusImage.setImageResource(R.drawable.ic_x_red);
        statusText.setText(context.getString(R.string.health_checker__inconclusive_result));

        statusLayout.setVisibility(View.VISIBLE);
        skipButton.setVisibility(View.VISIBLE);
        skipButton.setBackground(ContextCompat.getDrawable(context, R.drawable.selected_button));
        skipButton.setTextColor(ContextCompat.getColor(context, R.color.answer_selected_text_color));

        if (testStart != null) {
            testStart.setVisibility(View.GONE);
        }
        if (fallbackSkip != null) {
            fallbackSkip.setVisibility(View.GONE);
        }

        TestResult testResult = new TestResult(getTestResultType());
        testResult.setState("FAILED");
        TestResultBus.onTestResult(testResult);

        sendTestCompleteEvent();

        markTestAsRun();

        releaseCamera();

        goNextWithDelay(skipButton, statusText);
    }
    //endregion

    //region Dialog listeners

    /**
     * This creates a dialog asking the user if they really want to skip the test.
     * Finish the test immediately if they click 'yes'.  If they click 'no' then close
     * the dialog
     */
    private void showSkipDialog() {
        isDialogShowing = true;

        if (getActivity() == null) {
            return;
        }
        String message;
        // The message follows the current mode, so a test that switched to fallback shows the
        // fallback wording.
        if (isFallbackEnabled) {
            message = getFallbackSkipDialogMessage();
        } else {
            message = getSkipDialogMessage();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getTestTitle()).setMessage(message)
                .setPositiveButton(context.getString(R.string.common__yes), (dialog, id) -> {
                    setTestResultFail();
                    isDialogShowing = false;
                    dialog.dismiss();

                })
                .setNegativeButton(context.getString(R.string.common__no), (dialog, id) -> {
                    // This gets things started back up again.
                    isSearchingForFace = true;
                    isDialogShowing = false;
                    dialog.dismiss();
                })
                .setNeutralButton(getString(R.string.health_checker__skip_test), ((dialog, which) -> {
                    TestBaseFragment.setResultStateOnSkip(context, getTestResultType());
                    sendTestSkipEvent();
                    isDialogShowing = false;
                    dialog.dismiss();
                    releaseCamera();
                    getPlayer().nav().goNext();
                }));
        AlertDialog dialog = builder.create();
        // Taps outside don't close the dialog, so it ends through its buttons, which also clear
        // isDialogShowing.
        dialog.setCanceledOnTouchOutside(false);
        currentDialog = dialog;
        currentDialog.show();
        FirebaseColor.applyColorToAlertButtons(currentDialog);
    }
    //endregion

    //region Selected / UnSelected overrides

    /**
     * Set initialized data on selection
     */
    @Override
    public void selected() {
        // Calls onResume directly so the camera and views refresh when the pager selects this
        // test, then reports the start event.
        super.selected();
        onResume();

        sendTestStartedEvent();
    }

    /**
     * Remove initialized data on unselection
     */
    @Override
    public void unSelected() {
        super.unSelected();

        // The permission snackbars can be indefinite, so the snackbar is closed here to keep it
        // from lingering over the next page.
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }
    //endregion

    private void startCameraPreview() {
        Log.d(TAG, "" + cameraSource.getCameraFacing());
        if (cameraSource != null) {
            try {
                // If the preview can't start, the source is released and nulled so the next
                // startFacialRecognition builds a fresh one.
                cameraPreview.start(cameraSource, faceOverlay);
            } catch (IOException e) {

                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    private void userFeedBack() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // In power save mode a short alarm-stream tone plays at maximum stream volume, and the old
        // volume is restored and the generator released 200 ms later. Otherwise the phone vibrates
        // for 1000 ms.
        if (powerManager != null && powerManager.isPowerSaveMode()) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            if (audioManager != null) {

                int originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                audioManager.setStreamVolume(
                        AudioManager.STREAM_ALARM,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM),
                        AudioManager.ADJUST_SAME);
                ToneGenerator toneGen = new ToneGenerator(AudioManager.STREAM_ALARM, 100);
                toneGen.startTone(24, 200);
                // set the volume back once the tone has played
                new Handler().postDelayed(() -> {
                    audioManager.setStreamVolume(AudioManager.STREAM_ALARM, originalVolume, 0);
                    toneGen.release();
                }, 200);
            }
        } else {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // VibrationEffect needs API 26; older versions use the duration-only vibrate call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (vibrator != null) {
                    vibrator.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE));
                }
            } else {
                if (vibrator != null) {
                    vibrator.vibrate(1000);
                }
            }
        }
    }

    /**
     * Each detected face gets its own FaceTracker, and all of them share the overlay and report
     * back to this fragment.
     */
    public class FaceTrackerFactory implements MultiProcessor.Factory<Face> {
        @Override
        public Tracker<Face> create(Face face) {
            return new FaceTracker(faceOverlay, 0, CameraTestBaseFragment.this);
        }
    }

    //region Camera Fallback CountDownTimer
    private void analyseImageAndExit() {
        // Stops the fallback camera and marks the image verified. The receiver is unregistered and
        // nulled so onDestroy doesn't unregister it a second time.
        cameraTestFallback.unlockFocus();
        cameraTestFallback.closeCamera();
        cameraTestFallback.isImageVerified = true;
        if (cameraFallbackTestReceiver != null) {
            context.unregisterReceiver(cameraFallbackTestReceiver);
            cameraFallbackTestReceiver = null;
        }
        // The view swap and the timer run on the UI thread. The timer lasts 2500 ms with 1000 ms
        // ticks and is kept in a field so onDestroy can cancel it.
        requireActivity().runOnUiThread(() -> {
            mTextureView.setVisibility(View.INVISIBLE);
            capturedImageView.setVisibility(View.VISIBLE);
            timer = new FallbackCountDownTimer(2500, 1000);
            timer.start();
        });
    }

    /**
     * Timer once the flash is completed.
     */
    public class FallbackCountDownTimer extends CountDownTimer {
        /**
         * Created on the UI thread from analyseImageAndExit.
         */
        public FallbackCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            try {
                // A decode or rotation failure is only logged; the timer still runs and the test
                // still passes when it finishes.
                cameraTestFallback.myBitmap = BitmapFactory.decodeFile(cameraTestFallback.mFile.getAbsolutePath());
                capturedImageView.setImageBitmap(cameraTestFallback.rotateImageBitmap(cameraTestFallback.myBitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // After 2500 ms the main layout comes back so the pass status from setResultOk can be
            // seen.
            cameraTestFallback.isResultSet = true;
            cameraBaseLayout.setVisibility(View.VISIBLE);
            fallBackLayout.setVisibility(View.INVISIBLE);
            setResultOk();
        }
    }

    /**
     * Called on every onResume; each listener is replaced, not added.
     */
    public void setArrowListeners() {
        skipButton.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));
        testStart.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));
        cameraBaseLayout.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));
        statusImage.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));
        lottieAnimationView.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));
    }

    //endregion

    public class CameraVerifyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The comparison ignores case, so "success" in any casing leads to analysis and any
            // other message records a failure.
            String message = intent.getExtras().getString("getBroadcastMessage");
            if (message.equalsIgnoreCase("success")) {
                analyseImageAndExit();
            } else {
                setTestResultFail();
            }
        }
    }

    /**
     * Created in analyseImageAndExit and cancelled in onDestroy.
     */
    private FallbackCountDownTimer timer;

    private void startFallback() {
        cameraBaseLayout.setVisibility(View.INVISIBLE);
        fallBackLayout.setVisibility(View.VISIBLE);

        // The receiver is registered before the test starts so the completion broadcast can't be
        // missed. Not being exported means only broadcasts from this app reach it.
        IntentFilter intentFilter = new IntentFilter("com.fenvilix.healthchecker.CAMERA_VERIFY_COMPLETE");
        cameraFallbackTestReceiver = new CameraVerifyReceiver();
        ContextCompat.registerReceiver(context, cameraFallbackTestReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // The background thread starts before startTest, and a failure while starting records a
        // failed result.
        cameraTestFallback = new CameraTestFallback(getActivity(), context, getCameraFacing(), mTextureView);
        cameraTestFallback.startBackgroundThread();
        try {
            cameraTestFallback.startTest();
        } catch (Exception e) {
            e.printStackTrace();
            setTestResultFail();
        }
    }
    //endregion

    private void startFacialRecognition() {

        // If there is no Face API on device, switch to the fallback test
        if (!detector.isOperational()) {
            // helper methods for non ‘Google Mobile Services’ devices.
            setFallbackViews();
            // The flag set by setFallbackViews sends the next start tap to startFallback.
            return;
        }

        // Called on every start, so each run gets a fresh processor and tracker factory.
        detector.setProcessor(new MultiProcessor.Builder<>(new FaceTrackerFactory()).build());

        if (cameraSource != null) {
            // The existing source is reused, so its preview is stopped before it starts again.
            cameraPreview.stop();
        } else {
            // Asks for a 640x480 preview at 30 fps, with the facing set by the subclass.
            cameraSource =
                    new CameraSource.Builder(context, detector)
                            .setRequestedPreviewSize(640, 480)
                            .setFacing(getCameraFacing())
                            .setRequestedFps(30.0f)
                            .build();
        }
        // onClick cleared the gate, so it is turned back on just before frames start to flow.
        isSearchingForFace = true;
        startCameraPreview();
    }
}
