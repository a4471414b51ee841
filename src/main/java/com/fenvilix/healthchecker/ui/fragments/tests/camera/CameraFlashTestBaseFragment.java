/*
 * Runs a flash test. Once the camera permission is held, it opens a camera, flashes its torch a
 * random one to four times, and asks the user to pick the count from four answer buttons. Control
 * enters through selected(), which calls onResume(); that opens the camera and calls beginTest(),
 * which posts flashRunnable on a Handler. The runnable toggles the torch every 300 ms and shows
 * the answer buttons when it is done. onClick compares the choice with desiredAnswer and posts
 * PASSED or FAILED to TestResultBus, while a camera without torch support yields INDETERMINATE.
 * The camera, its parameters p and desiredAnswer are shared fields, so startCamera must run before
 * beginTest.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.camera;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.CustomDialog;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.ui.fragments.TestBaseFragment;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import java.io.IOException;
import java.security.SecureRandom;

/**
 * Subclasses choose which camera is opened and how results and analytics are labelled; this class
 * owns the camera, the flash timing and the answer flow.
 */
public abstract class CameraFlashTestBaseFragment extends TestBaseFragment  implements SurfaceHolder.Callback, View.OnClickListener {
    private View view;
    private ImageView imageViewFlash;
    /**
     * Parameters of the open camera, read once in startCamera and reused by each torch toggle;
     * null whenever no camera is open, which makes cameraSupportsFlash return false.
     */
    public Camera.Parameters p;
    private AppCompatImageView statusImage;
    private TextView statusText;
    private ConstraintLayout testStatusLayout;
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private TextView titleText;
    private TextView testInstructions;
    private AppCompatButton buttonAnswer1;
    private AppCompatButton buttonAnswer2;
    private AppCompatButton buttonAnswer3;
    private AppCompatButton buttonAnswer4;
    private AppCompatButton retryTest;
    private AppCompatButton skipButton;
    private AlertDialog.Builder alertDialog;
    private AlertDialog currentDialog;
    /**
     * Set while the no-flash or skip dialog is up so onResume can show currentDialog again;
     * cleared by the dialogs' buttons.
     */
    private boolean isDialogShowing;
    private CustomDialog snackbar;
    /**
     * Set in onRequestPermissionsResult when the camera permission was refused with no rationale
     * to show; it switches startTestOnceCameraPermissionAllowed from asking again to the
     * always-denied snackbar.
     */
    private boolean noCameraPermissionsDontAskAgain = false;

    private Camera cam;
    /**
     * Flash count chosen by beginTest, from 1 to 4; flashRunnable reads it to know when to stop
     * and onClick reads it to grade the answer.
     */
    private int desiredAnswer;

    public abstract String getTestTitle();
    public abstract TestResultType getTestResultType();
    public abstract void markTestAsRun();
    /**
     * Its value is passed straight to Camera.open in startCamera.
     */
    public abstract int getCameraFacing();
    public abstract void sendTestStartedEvent();
    public abstract void sendTestSkipEvent();
    public abstract void sendTestCompleteEvent();

    /*Setup Runnable that turns the flash on/off a specific number of times */
    private final Runnable flashRunnable = new Runnable() {

        // Even ticks turn the torch on and odd ticks turn it off, so each flash lasts one 300 ms
        // tick followed by one dark tick.
        public int tickCount = 0;
        public int flashesShown = 0;

        @Override
        public void run() {

            boolean stopHandler = false;

            if (isSelected() && cam != null) {

                // With desiredAnswer 3 the runs go on, off, on, off, on; the sixth run finds
                // flashesShown at 3 and ends here, about 3.5 s after beginTest (the 2 s delay plus
                // five 300 ms steps).
                if (flashesShown >= desiredAnswer) { //make sure to stop the handler as soon as the desired number of flashes has been shown
                    turnFlashOff();
                    tickCount = 0;
                    flashesShown = 0;
                    imageViewFlash.setVisibility(View.INVISIBLE);
                    // The answer, retry and skip buttons appear only after the last flash, so no
                    // answer can be given mid-sequence.
                    updateButtons(false); //update UI
                    return;
                }

                if (tickCount % 2 == 0) { //is even therefore a flash "on" interval
                    flashesShown += 1; //increment flash counter
                    turnFlashOn();

                } else { //is odd therefore a flash "off" interval
                    turnFlashOff();
                }

                tickCount++;

            } else {
                // Reached when the page is no longer selected or the camera was released, as
                // onPause does; the counters reset so the next beginTest counts from zero, and the
                // runnable is not posted again.
                stopHandler = true;
                tickCount = 0;
                flashesShown = 0;
                if (cam != null)
                    stopCamera();
            }

            if (!stopHandler)
                handler.postDelayed(this, 300); //keep running the Runnable every 300ms
        }
    };

    /**
     * Must run after the layout is inflated; registering this class as the surface callback lets
     * surfaceCreated attach a camera that was opened before the surface existed.
     */
    private void wireViews() {
        titleText = view.findViewById(R.id.test_title_text_view);
        titleText.setText(getTestTitle());
        testStatusLayout  = view.findViewById(R.id.test_status_layout);
        skipButton = view.findViewById(R.id.button_test_skip_button);
        skipButton.setOnClickListener(this);
        testInstructions = view.findViewById(R.id.test_instructions);

        SurfaceView surface = view.findViewById(R.id.flashTestSurfaceView);
        surfaceHolder = surface.getHolder();
        surfaceHolder.addCallback(this);
        retryTest = view.findViewById(R.id.button_flashes_retry_test);
        if(retryTest != null)
            retryTest.setOnClickListener(this);

        buttonAnswer1= view.findViewById(R.id.buttonAnswer1);
        buttonAnswer2= view.findViewById(R.id.buttonAnswer2);
        buttonAnswer3= view.findViewById(R.id.buttonAnswer3);
        buttonAnswer4= view.findViewById(R.id.buttonAnswer4);
        buttonAnswer1.setOnClickListener(this);
        buttonAnswer2.setOnClickListener(this);
        buttonAnswer3.setOnClickListener(this);
        buttonAnswer4.setOnClickListener(this);
        imageViewFlash = view.findViewById(R.id.imageViewFlash);
        statusImage = view.findViewById(R.id.statusImage);
        statusText = view.findViewById(R.id.statusTextView);
    }

    /*Turn the flash lamp on by using the torch mode of the hardware*/
    private void turnFlashOn(){
        // Torch mode keeps the lamp lit without taking a picture, and the change takes effect only
        // when the edited parameters are written back with setParameters.
        if (cam != null){
            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            cam.setParameters(p);
        }
    }

    /*Turn the flash lamp off*/
    private void turnFlashOff(){
        if (cam != null){
            p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            cam.setParameters(p);
        }
    }

    private void beginTest(){
        // Hides any result from an earlier attempt, since retry calls this again without reopening
        // the camera.
        testStatusLayout.setVisibility(View.INVISIBLE);
        setAnswerButtonsEnabled(true);
        // A new count is drawn on each call, retries included.
        desiredAnswer = getRandomFlashNumber();

        // Without torch support the test cannot run, and this includes a camera that failed to
        // open and left cam or p null; the user is then sent on with an indeterminate result.
        if (cameraSupportsFlash()) {
            testInstructions.setText(context.getResources().getString(R.string.health_checker__how_many_flashes)); //user instructions
            imageViewFlash.setVisibility(View.VISIBLE); //indicate to show flash animation -> towards handler
            updateButtons(true); //update UI
            handler = new Handler(); //start handler
            handler.postDelayed(flashRunnable, 2000);// after a 2 second provide enough time for the device to adjust focus then start the flash test

        } else {
            // Supply context to AlertDialog.Builder
            if (alertDialog == null) {
                // The builder is kept, so the no-flash dialog is built and shown at most once per
                // fragment instance; later calls in this state show nothing.
                isDialogShowing = true;
                alertDialog = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                        .setTitle(context.getResources().getString(R.string.common__error))
                        .setMessage(context.getResources().getString(R.string.health_checker__no_flash_detected)) //text for the dialog
                        .setCancelable(false)
                        .setPositiveButton(context.getResources().getString(R.string.common__ok), (di,i) -> {
                            isDialogShowing = false;
                            di.dismiss();
                            setTestResultIndeterminate(); //no flash
                        });

                currentDialog = alertDialog.create();
                currentDialog.show();
            }
        }
    }

    private boolean cameraSupportsFlash(){
        // Both null checks come first because stopCamera clears cam and p, and a failed
        // startCamera leaves p null.
        return cam != null && p != null && p.getSupportedFlashModes() != null && p.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        // Keeps the holder the system passes, which startCamera later hands to the camera.
        this.surfaceHolder = surfaceHolder;

        try {
            // Attaches only when a camera is already open; otherwise startCamera attaches the
            // stored holder when it opens one.
            if (cam != null)
                cam.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        // The preview stops before the surface goes away, but the camera itself stays open until
        // stopCamera.
        if (cam != null)
            cam.stopPreview();
        this.surfaceHolder = null;
    }

    @Override
    public void selected() {
        super.selected();
        // Calls onResume directly because onResume does nothing while the page is not selected, so
        // the camera and the test start only once the page becomes selected.
        onResume();
        sendTestStartedEvent();
    }

    @Override
    public void unSelected() {
        super.unSelected();

        // Hides the permission prompt when the user leaves this page.
        if(snackbar != null) {
            snackbar.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCamera(); //release and stop the camera
    }

    private void stopCamera(){
        if (cam != null) {
            // The torch is switched off before release so the lamp is not left lit, and the check
            // guards against a null p.
            if (cameraSupportsFlash()) {
                turnFlashOff();
            }
            cam.stopPreview();
            cam.release();
            // Clearing both fields lets flashRunnable, the torch helpers and cameraSupportsFlash
            // detect that no camera is open.
            cam = null;
            p = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer stops before the camera is released, so no queued tick toggles the torch
        // during release.
        stopTimer();
        stopCamera(); //stop and release the camera
        // With the camera released, one direct run takes the stop path and clears the counters.
        flashRunnable.run();
    }

    private void stopTimer(){
        if (handler != null)
            handler.removeCallbacks(flashRunnable); //stop the Runnable that indicates the flash on/ off
    }

    private int getRandomFlashNumber(){
        // nextInt(4) gives 0 to 3, so the result is 1 to 4, one value per answer button.
        return (new SecureRandom()).nextInt(4) + 1;
    }

    /**
     * true hides every answer, status, retry and skip control while the flashes play; false shows
     * them all again.
     */
    private void updateButtons(boolean disable) {
        if (disable) {
            buttonAnswer1.setVisibility(View.INVISIBLE);
            buttonAnswer2.setVisibility(View.INVISIBLE);
            buttonAnswer3.setVisibility(View.INVISIBLE);
            buttonAnswer4.setVisibility(View.INVISIBLE);

            testStatusLayout.setVisibility(View.INVISIBLE);
            retryTest.setVisibility(View.INVISIBLE);
            skipButton.setVisibility(View.INVISIBLE);

        } else {
            buttonAnswer1.setVisibility(View.VISIBLE);
            buttonAnswer2.setVisibility(View.VISIBLE);
            buttonAnswer3.setVisibility(View.VISIBLE);
            buttonAnswer4.setVisibility(View.VISIBLE);

            testStatusLayout.setVisibility(View.VISIBLE);
            retryTest.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.VISIBLE);

            FirebaseColor.detectViews(requireActivity());
        }
    }
    /**
     * Returns early when the fragment is detached, because the builder needs the activity.
     */
    private void showSkipDialog() {
        if (getActivity() == null)
            return;

        isDialogShowing = true;
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(context.getString(R.string.health_checker__incomplete_review))
                .setMessage(context.getString(R.string.health_checker__did_you_see_flashes))
                .setPositiveButton(context.getResources().getString(R.string.common__no), (di, i) -> {
                    isDialogShowing = false;
                    setTestResultFail();
                })
                .setNegativeButton(context.getString(R.string.common__yes), (di, i) -> {
                    if (skipButton != null)
                        skipButton.setEnabled(true);
                    isDialogShowing = false;
                    di.dismiss();
                })
                .setNeutralButton(getString(R.string.health_checker__skip_test), (di, i) -> {
                    setResultStateOnSkip(context, getTestResultType());
                    sendTestSkipEvent();
                    isDialogShowing = false;
                    di.dismiss();
                    getPlayer().nav().goNext();
                })
                .create();
        // Outside touches are ignored, so the user must pick one of the three buttons.
        dialog.setCanceledOnTouchOutside(false);
        // Stored so onResume can show it again.
        currentDialog = dialog;
        dialog.show();
        FirebaseColor.applyColorToAlertButtons(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Views are wired here, before onResume runs, because onResume and the test flow use them.
        view = inflater.inflate(R.layout.fragment_camera_flash_test_pick_answer, container, false);
        wireViews();
        return view;
    }

    private void setAnswerButtonsEnabled(boolean enabled) {
        buttonAnswer1.setEnabled(enabled);
        buttonAnswer2.setEnabled(enabled);
        buttonAnswer3.setEnabled(enabled);
        buttonAnswer4.setEnabled(enabled);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The checks are separate ifs, but any id matches at most one branch.
        if (id == R.id.button_test_skip_button)
            showSkipDialog();

        if (id == R.id.buttonAnswer1) {
            // The chosen button is restyled only when custom colours are configured; grading
            // happens either way.
            if(FirebaseColor.isCustomisable(context))
                selectAnswer(buttonAnswer1);
            validateTest(desiredAnswer == 1);
            // Disabling all four answers after grading keeps a second tap from posting another
            // result.
            setAnswerButtonsEnabled(false);
        }
        if (id == R.id.buttonAnswer2){
            if (FirebaseColor.isCustomisable(context))
                selectAnswer(buttonAnswer2);
            validateTest(desiredAnswer == 2);
            setAnswerButtonsEnabled(false);
        }
        if (id == R.id.buttonAnswer3){
            if (FirebaseColor.isCustomisable(context))
                selectAnswer(buttonAnswer3);
            validateTest(desiredAnswer == 3);
            setAnswerButtonsEnabled(false);
        }
        if (id == R.id.buttonAnswer4){
            if (FirebaseColor.isCustomisable(context))
                selectAnswer(buttonAnswer4);
            validateTest(desiredAnswer == 4);
            setAnswerButtonsEnabled(false);
        }
        if (id == R.id.button_flashes_retry_test){
            // Retry draws a new count and replays the flashes with the camera already open.
            beginTest();
        }
    }

    private void selectAnswer(View v) {
        Button clickedButton = (Button) v;
        // The button carries the "selected" tag only while the custom style is applied, and is
        // then re-tagged as a multiple-choice button.
        clickedButton.setTag("selected");
        SettingsAdapter adapter = new SettingsAdapter(context);
        boolean isBlancco = adapter.getBrandId().contains("blancco");
        int primaryColor = context.getResources().getColor(R.color.primary_color);
        if (FirebaseColor.isCustomisable(context))
            primaryColor = FirebaseColor.configValues.getPrimaryColor();

        double contrastToWhiteBackground = FirebaseColor.calculateContrastRatio(primaryColor, Color.WHITE);
        int textColor = isBlancco ? context.getResources().getColor(R.color.text_grey) : Color.BLACK;
        // The primary colour becomes the background only when its contrast against white is above
        // 4.5; otherwise the text colour serves as the background.
        ColorDrawable background = contrastToWhiteBackground > 4.5
                ? new ColorDrawable(primaryColor)
                : new ColorDrawable(textColor);
        // Text stays white unless the text colour itself contrasts with white by 4.5 or less;
        // black against white gives 21, so with black text the button text stays white.
        double contrast = FirebaseColor.calculateContrastRatio(textColor, Color.WHITE);
        int color = Color.WHITE;
        if (isBlancco && contrast <= 4.5)
            color = context.getResources().getColor(R.color.text_grey);
        else if (contrast <= 4.5)
            color = Color.BLACK;
        // The background is set on the shared static field just before applyCustomStyle is called
        // on the button.
        FirebaseColor.backgroundDrawable = background;
        FirebaseColor.applyCustomStyle(clickedButton);
        clickedButton.setTextColor(color);
        clickedButton.setTag("multichoicebutton");
    }

    private void runTest(){
        // Skips marking when the fragment is not attached, since subclasses read context.
        if (!isAdded())
            return;
        markTestAsRun();
    }

    private void setTestResultPass(){
        // Order: analytics event, status view, result on the bus, then navigation after a delay.
        sendTestCompleteEvent();
        setStatusView(true);
        TestResult result = new TestResult(getTestResultType());
        result.setState("PASSED");
        TestResultBus.onTestResult(result);
        goNextWithDelay(skipButton, statusText);
    }

    /**
     * Reached from a wrong answer and from the skip dialog's "no" button.
     */
    private void setTestResultFail(){
        setStatusView(false);
        TestResult result = new TestResult(getTestResultType());
        result.setState("FAILED");
        TestResultBus.onTestResult(result);
        sendTestCompleteEvent();
        goNextWithDelay(skipButton, statusText);
    }

    /**
     * Called only after the no-flash dialog; it navigates straight on, without the delay used
     * after pass or fail.
     */
    private void setTestResultIndeterminate() {
        retryTest.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);
        setAnswerButtonsEnabled(false);

        TestResult result = new TestResult(getTestResultType());
        result.setState("INDETERMINATE");
        // A failure to post the result is logged and ignored, so the event and the navigation
        // still happen.
        try {
            TestResultBus.onTestResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendTestCompleteEvent();
        getPlayer().nav().goNext();
    }

    private void validateTest(boolean isCorrect){
        if (isCorrect){
            setTestResultPass();
        } else {
            setTestResultFail();
        }
    }

    /**
     * Hides retry and skip, locks the answers, and shows either a tick with the success text or a
     * cross with the inconclusive text.
     */
    private void setStatusView(boolean isPassed){
        retryTest.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);
        setAnswerButtonsEnabled(false);
        testStatusLayout.setVisibility(View.VISIBLE);
        if (isPassed){
            statusImage.setImageResource(R.drawable.ic_tick_green);
            statusText.setText(context.getResources().getString(R.string.health_checker__nice_work));
        } else {
            statusImage.setImageResource(R.drawable.ic_x_red);
            statusText.setText(context.getResources().getString(R.string.health_checker__inconclusive_result));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with no dialog to restore, since a new instance has none showing.
        this.currentDialog = null;
        isDialogShowing = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning here lets the normal lifecycle resume of an off-screen page pass without
        // touching the camera.
        if (!isSelected())
            return;

        setArrowListeners();

        // Dismissing and showing again redisplays the dialog after its buttons are recoloured.
        if (isDialogShowing && currentDialog != null) {
            FirebaseColor.applyColorToAlertButtons(currentDialog);
            currentDialog.dismiss();
            currentDialog.show();
        }

        // The test is marked as run on each selected resume, before the permission check.
        runTest();
        startTestOnceCameraPermissionAllowed();
    }

    private void startTestOnceCameraPermissionAllowed(){
        // With the permission held, the camera opens before beginTest, because beginTest reads cam
        // and p to decide on flash support.
        if (PermissionHelper.hasPermission(context, UserPermission.CAMERA)) {
            startCamera();
            beginTest();
        } else {

            boolean isSdk = context.getResources().getBoolean(R.bool.isSdk);

            //request camera permission
            if (!noCameraPermissionsDontAskAgain || isSdk) {

                // Asks while the user has not refused permanently, or always in the SDK build; the
                // answers stay disabled until the camera is running.
                setAnswerButtonsEnabled(false);
                snackbar = createDialog(getActivity(), requireActivity().getResources().getString(R.string.common__permission_camera));
                snackbar.setActionTextColor(requireActivity().getResources().getColor(R.color.snackbar_action_text_color));
                snackbar.setAction(requireActivity().getResources().getString(R.string.common__ok_upper), (dialog, which) -> {

                            // The permission may have been granted meanwhile, in which case the
                            // test starts without another request.
                            if (!PermissionHelper.hasPermission(context, UserPermission.CAMERA)) {

                                // The outcome arrives in onRequestPermissionsResult.
                                PermissionHelper.requestPermissions(getActivity(), new UserPermission[]{UserPermission.CAMERA});

                            } else {

                                setAnswerButtonsEnabled(true);

                                startCamera();
                                beginTest();
                            }
                        });

                snackbar.show();

            } else {

                // After a permanent refusal the helper's snackbar is prepared instead, and tapping
                // it dismisses it.
                Snackbar alwaysDeniedSnackbar = PermissionHelper.permissionAlwaysDeniedSnackbar(getActivity(), UserPermission.CAMERA);
                alwaysDeniedSnackbar.setActionTextColor(getResources().getColor(R.color.snackbar_action_text_color));
                if (alwaysDeniedSnackbar.getView() != null) {
                    alwaysDeniedSnackbar.getView().setOnClickListener(view -> {
                        alwaysDeniedSnackbar.dismiss();
                    });
                }

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        for (String permission : permissions) {

            // shouldShowRequestPermissionRationale is false when the permission is granted or
            // refused with "don't ask again", so only those cases are handled; a plain refusal
            // leaves the flag unset, and the next resume asks again.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)) {

                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {

                    setAnswerButtonsEnabled(true);

                    startCamera();
                    beginTest();

                } else {

                    noCameraPermissionsDontAskAgain = true;

                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Focuses the title and routes key events from the title, instructions, status area and skip
     * button through AccessibilityOverride, redone on each selected resume.
     */
    public void setArrowListeners() {
        titleText.requestFocus();

        titleText.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));

        testInstructions.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));

        testStatusLayout.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));

        skipButton.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));

        }

        private boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
            return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event);
        }

    private void startCamera(){
        // Any camera still open is released first, since Camera.open fails while the same camera
        // is held.
        stopCamera();
        cam = Camera.open(getCameraFacing());

        try {
            // If the surface is not created yet, surfaceCreated attaches it later.
            cam.setPreviewDisplay(surfaceHolder);
            cam.startPreview(); //start camera preview
            // Parameters are read only after the preview starts; if an earlier step throws, p
            // stays null from stopCamera and the test takes the no-flash path.
            p = cam.getParameters();

        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private CustomDialog createDialog(Activity activity, String s) {
        return new CustomDialog(activity, s);
    }
}
