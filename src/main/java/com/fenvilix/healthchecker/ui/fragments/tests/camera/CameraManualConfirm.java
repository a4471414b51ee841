/*
 * Shows the photo taken by the manual camera test and asks the user whether it came out right,
 * posting a PASSED or FAILED TestResult to TestResultBus. The KEY_CAMERA_TYPE argument is read in
 * wireViews and again in selected; 0 picks the back test's result type, title, analytics events
 * and run flag, and any other value picks the front ones. selected, which the page player calls
 * when it picks this page, marks the test as run and loads the preview from ManualCameraTest's
 * output file. The Yes and No buttons and the skip dialog's Yes reveal the status panel, restyle
 * the skip button and advance through goNextWithDelay, while the dialog's skip choice stores a
 * skipped result and advances at once.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.core.impl.utils.Exif;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.fenvilix.common.FirebaseColor;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.state.TestStateStorage;
import com.fenvilix.healthchecker.ui.fragments.TestBaseFragment;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import java.io.File;

import analytics.AnalyticsLogger;

public class CameraManualConfirm extends TestBaseFragment {

    private View view;
    private ImageView imageView;
    private int cameraType;
    /**
     * Divisor applied to both sides of an oversized photo; for example, 4032x3024 becomes
     * 1008x756.
     */
    private static final int REDUCTION = 4;
    /**
     * Width in pixels above which showPreview shrinks the bitmap; a photo exactly 2000 wide is
     * shown at full size, and height is never checked.
     */
    private static final int MAXIMUM_VIEW_SIZE = 2000;
    private AppCompatImageView statusImage;
    private ConstraintLayout statusLayout;
    private TextView statusText;
    private Button skipButton;

    /** Returns a view having the camera test instructions
     * wired for input from the user.
     *
     * @param inflater: the fragment layout inflater
     * @param container: the view group container
     * @param savedInstanceState: unused here, required as an override
     *
     * @return The wired view.
     */
    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        // The view is inflated without attaching, because onCreateView must return the root for
        // the fragment to attach; wireViews needs the view field set first.
        view = inflater.inflate(R.layout.fragment_manual_camera_test_confirm, container, false);
        wireViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The focus and key listener are set again on each resume, so arrow-key handling holds
        // after the page returns to the foreground.
        setArrowListeners();
    }

    private TestResultType getTestResultType() {
        // Any value other than 0 picks the front type; because Bundle.getInt defaults to 0, a
        // missing KEY_CAMERA_TYPE reads as the back test.
        return cameraType == 0
                ? TestResultType.DEVICE_CAMERA_BACK_TEST
                : TestResultType.DEVICE_CAMERA_FRONT_TEST;
    }

    private String getTestTitle() {
        return cameraType == 0
                ? getResources().getString(R.string.health_checker__back_camera_intro_title)
                : getResources().getString(R.string.health_checker__front_camera_intro_title);
    }

    /** Handles another fragment selection event from the page player.
     *
     *  When this category of tests is selected, the test is marked as run
     *  and the photo preview is shown.
     */
    @Override
    public void selected() {
        super.selected();
        // cameraType is read again so that markTestAsRun and showPreview, which both depend on it,
        // see the current argument, and onResume is then called directly so focus and the key
        // listener are set on the newly selected page.
        cameraType = getArguments().getInt("KEY_CAMERA_TYPE");
        onResume();
        markTestAsRun();
        showPreview();
    }

    private void log(String message) {
        Log.e("BBTI", message);
    }

    /** Wires the UI components to user action.
     */
    private void wireViews() {

        // Precondition: the fragment must have arguments, since getArguments() is read without a
        // null check.
        cameraType = getArguments().getInt("KEY_CAMERA_TYPE");
        imageView = view.findViewById(R.id.image_preview);
        skipButton = view.findViewById(R.id.button_skip_test);
        final View noButton = view.findViewById(R.id.button_no);
        final View yesButton = view.findViewById(R.id.button_yes);
        statusLayout = view.findViewById(R.id.test_status_layout);
        statusImage = view.findViewById(R.id.statusImage);
        statusText = view.findViewById(R.id.statusTextView);
        // The skip button is hidden first, and both result paths show it again in its selected
        // style, so it switches from a skip control to a marker of the chosen answer.
        noButton.setOnClickListener(buttonview -> {
            skipButton.setVisibility(View.GONE);
            setTestResultFail();
        });
        yesButton.setOnClickListener(buttonview -> {
            skipButton.setVisibility(View.GONE);
            setResultOk();
        });

        skipButton.setOnClickListener(buttonview -> showSkipDialog());

        TextView title = view.findViewById(R.id.title_text_view);
        title.setText(getTestTitle());
    }

    public void setResultOk() {
        statusLayout.setVisibility(View.VISIBLE);
        // Haptic or sound feedback and the completion event fire before the status UI is updated
        // and the result is posted.
        userFeedBack();
        sendTestCompleteEvent();
        statusImage.setImageResource(R.drawable.ic_tick_green);
        statusText.setText(context.getString(R.string.health_checker__nice_work));

        skipButton.setVisibility(View.VISIBLE);
        skipButton.setBackground(ContextCompat.getDrawable(context,R.drawable.selected_button));
        skipButton.setTextColor(ContextCompat.getColor(context, R.color.answer_selected_text_color));

        // The result type follows cameraType, so a back-camera photo confirmed with Yes posts
        // DEVICE_CAMERA_BACK_TEST in the PASSED state.
        TestResult testResult = new TestResult(getTestResultType());
        testResult.setState("PASSED");
        TestResultBus.onTestResult(testResult);
        goNextWithDelay(skipButton, statusText);
    }

    private void setTestResultFail() {
        statusLayout.setVisibility(View.VISIBLE);
        statusImage.setImageResource(R.drawable.ic_x_red);
        // Only the failure path sets the status text colour; setResultOk leaves the colour as it
        // is.
        statusText.setTextColor(context.getResources().getColor(R.color.fail_icon_color));
        statusText.setText(context.getString(R.string.health_checker__inconclusive_result));

        skipButton.setVisibility(View.VISIBLE);
        skipButton.setBackground(ContextCompat.getDrawable(context,R.drawable.selected_button));
        skipButton.setTextColor(ContextCompat.getColor(context, R.color.answer_selected_text_color));

        TestResult testResult = new TestResult(getTestResultType());
        testResult.setState("FAILED");
        TestResultBus.onTestResult(testResult);
        // A failure logs the same complete event as a pass, because this class has no separate
        // failure event.
        sendTestCompleteEvent();
        goNextWithDelay(skipButton, statusText);
    }

    /**
     * In power-save mode this plays a short alarm-stream tone at maximum stream volume and then
     * restores the previous volume; otherwise it vibrates for one second. Null system services are
     * skipped silently.
     */
    private void userFeedBack() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if(pm != null && pm.isPowerSaveMode()) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if(audioManager != null){
                final int previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                // Flag 0 raises the volume without showing the system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
                final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_ALARM, 100);
                toneGenerator.startTone(24, 200);
                // The main-looper handler runs once the 200 ms tone has ended, then frees the
                // ToneGenerator and puts back the volume captured before it was raised.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    toneGenerator.release();
                    audioManager.setStreamVolume(AudioManager.STREAM_ALARM, previousVolume, 0);
                }, 200);
            }
        } else {
            final int SDK_INT = Build.VERSION.SDK_INT;
            Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
            // On API 26 and later the VibrationEffect overload is used, and the plain millisecond
            // overload is used on older releases.
            if (SDK_INT >= Build.VERSION_CODES.O) {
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

    /** Shows the preview of the picture taken.
     *
     * Tries to get the photo file regardless and, if successful,
     * shows a preview of it rotated correctly.
     */
    @SuppressLint("RestrictedApi")
    private void showPreview() {
        try {
            // Any exception here, such as an unreadable path or missing EXIF data, is caught below
            // and only logged, so the page remains usable without a preview.
            File file = ManualCameraTest.getOutputMediaFile(context, ManualCameraTest.getFilepath());
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // decodeFile returns null for a missing or undecodable file, and the image view is
            // then left untouched.
            if(bitmap == null) {
                return;
            }
            Bitmap scaledBitmap = bitmap;
            if(bitmap.getWidth() > MAXIMUM_VIEW_SIZE) {
                scaledBitmap = Bitmap.createScaledBitmap(
                        bitmap,
                        bitmap.getWidth() / REDUCTION,
                        bitmap.getHeight() / REDUCTION,
                        false);
            }
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(scaledBitmap);
            Exif.createFromFile(file);
            Exif exif = Exif.createFromFile(file);
            // The EXIF rotation is applied to the ImageView rather than to the bitmap, so a photo
            // tagged 90 degrees is shown turned about the view's centre.
            float rotation = exif.getRotation();

            imageView.setRotation(rotation);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("CameraMConfirm", e.toString());
        }
    }

    public void setArrowListeners() {
        // The view must be focusable in touch mode and hold focus, or key events never reach the
        // listener; AccessibilityOverride's return value decides whether each key is consumed.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {
            return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event);
        });
    }

    private void showSkipDialog() {

        // A detached fragment has no activity to host the dialog, so nothing is shown.
        if(getActivity() == null) {
            return;
        }

        String message = context.getString(R.string.health_checker__did_you_hold_camera_fallback);

        // Yes records a failure through the same path as the No button, No only closes the dialog,
        // and the neutral Skip stores a skip state, logs the skip event and moves on without the
        // delay used by the other paths.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(getTestTitle())
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.common__yes), (dialogInterface, i) -> setTestResultFail())
                .setNegativeButton(context.getString(R.string.common__no), (dialogInterface, i) -> dialogInterface.dismiss())
                .setNeutralButton(getString(R.string.health_checker__skip_test), (dialogInterface, i) -> {
                    TestBaseFragment.setResultStateOnSkip(context, getTestResultType());
                    sendTestSkipEvent();
                    dialogInterface.dismiss();
                    getPlayer().nav().goNext();
                }).create();

        // Touches outside the dialog do not close it, so the user must pick one of the three
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The colours are applied after show(), because an AlertDialog's buttons only exist once
        // it has been shown.
        FirebaseColor.applyColorToAlertButtons(dialog);
    }

    public void sendTestCompleteEvent() {
        AnalyticsLogger.logEvent(
                context,
                cameraType == 0
                        ? HealthAnalyticsEvent.CAMERA_BACK_TEST_COMPLETE
                        : HealthAnalyticsEvent.CAMERA_FRONT_TEST_COMPLETE);
    }

    public void sendTestSkipEvent() {
        AnalyticsLogger.logEvent(
                context,
                cameraType == 0
                        ? HealthAnalyticsEvent.CAMERA_BACK_TEST_SKIP
                        : HealthAnalyticsEvent.CAMERA_FRONT_TEST_SKIP);
    }

    /**
     * The test is flagged as run when the page is selected, before the user answers, so a skipped
     * or unanswered page still counts as run.
     */
    private void markTestAsRun() {
        TestStateStorage state = new TestStateStorage(context);
        if (cameraType == 0) {
            state.setCameraBackTestRan(true);
        } else {
            state.setCameraFrontTestRan(true);
        }
    }
}
