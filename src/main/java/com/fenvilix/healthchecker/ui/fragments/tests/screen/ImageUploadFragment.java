/*
 * Uploads the screen-test image for server analysis when this test part is selected, then turns
 * the server's verdict into six screen test results posted on TestResultBus. selected() logs a
 * start event, schedules the progress bar to show after two seconds and calls doUpload(). The
 * upload callback takes one of three routes: a success posts PASSED or FAILED per defect and
 * stores the image info in DiagnosticsSession; a 400 with an error body posts INDETERMINATE for
 * all six types and stores the error info; any other HTTP error, or a transport failure, shows a
 * retry/skip dialog. Both result-posting routes leave through goScreenResult(), which records the
 * tests as run and advances the player, while skipping marks the six types as skipped and
 * completes the player instead. Each callback branch returns early unless the fragment is still
 * added and selected, before it touches session state, the player or dialogs.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.screen;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.fenvilix.common.FirebaseColor;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.webservices.retrofit.ErrorResponse;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.state.TestStateStorage;
import com.fenvilix.healthchecker.ui.fragments.TestBaseFragment;
import com.fenvilix.healthchecker.upload.dto.ImageErrorInfo;
import com.fenvilix.healthchecker.upload.dto.ImageInfo;
import com.fenvilix.healthchecker.upload.retrofit.ScreenTestsWS;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;
import com.fenvilix.healthchecker.utils.FileUtils;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import analytics.AnalyticsLogger;

public class ImageUploadFragment extends TestBaseFragment {

    /**
     * HTTP status for which the error body is read as an image-analysis error, giving
     * INDETERMINATE results, rather than as a communication failure that offers a retry.
     */
    private static final int IMAGE_ERROR_RETROFIT_CODE = 400;

    /**
     * Root view inflated in onCreateView; setArrowListeners() and the delayed runnable in
     * selected() dereference it, so they rely on onCreateView having run first.
     */
    private View view;
    /**
     * Kept so that onFailure can hide the spinner before it shows its error dialog.
     */
    private ProgressBar progressBar;

    /**
     * Wraps one state string for one test type in a TestResult and publishes it on TestResultBus;
     * the states used in this class are PASSED, FAILED and INDETERMINATE.
     */
    private void uploadScreenTestResults(TestResultType type, String result) {
        TestResult testResult = new TestResult(type);
        testResult.setState(result);
        TestResultBus.onTestResult(testResult);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_image_upload, container, false);

        progressBar = view.findViewById(R.id.uploadProgressBar);

        // findViewById returns null when the id is absent from the inflated layout, so the
        // visibility change is guarded.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume so that key events on the root view are routed through
        // AccessibilityOverride.
        setArrowListeners();
    }

    public void setArrowListeners() {
        // The value returned by AccessibilityOverride tells the view whether the key event was
        // consumed.
        view.setOnKeyListener((v, keyCode, event) ->
                AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event));
    }

    @Override
    public void selected() {

        super.selected();

        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.MIRROR_IMAGE_UPLOAD_START);

        // The runnable runs on the main thread 2000 ms after selection and looks the bar up again
        // from view; the upload below starts at once without waiting for it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            ProgressBar progressBar1 = view.findViewById(R.id.uploadProgressBar);
            if (progressBar1 != null) {
                progressBar1.setVisibility(View.VISIBLE);
            }
        }, 2000);

        // Starts the asynchronous upload; Retrofit delivers the callback on the main thread on
        // Android.
        doUpload();
    }

    /**
     * Builds a ScreenTestsWS for the current tag code and enqueues an upload of the screen-test
     * file; each dialog in this class also calls it to retry, so every call starts a fresh request
     * with its own callback.
     */
    private void doUpload() {

        ScreenTestsWS screenTestsWS = new ScreenTestsWS(context,
                Hub.getSettings(context).getTagCode());

        File imageFile = FileUtils.getScreenTestFile(context);

        Call<ImageInfo> call = screenTestsWS.uploadImage(
                Hub.getSettings(context).getTagCode(), imageFile);

        call.enqueue(new Callback<ImageInfo>() {
            @Override
            public void onResponse(@NonNull Call<ImageInfo> call,
                    @NonNull Response<ImageInfo> response) {

                // isSuccessful() is true for HTTP statuses 200 to 299.
                if (response.isSuccessful()) {
                    ImageInfo imageInfo = response.body();

                    // Logged before the attached check, so the end event is recorded even when the
                    // user has moved away and no results are posted.
                    AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.MIRROR_IMAGE_UPLOAD_END);

                    // The user could have scrolled away from the test in the meantime.
                    if (!(isAdded() && isSelected())) {
                        return;
                    }

                    // Success clears any earlier error info, so the session holds image info or
                    // error info but not both; the 400 branch does the reverse.
                    DiagnosticsSession.get(context).setImageInfo(imageInfo);
                    DiagnosticsSession.get(context).setImageErrorInfo(null);

                    assert imageInfo != null;

                    // Stores the image bytes returned by the server through FileUtils.
                    FileUtils.storeServerResult(context, imageInfo.getBytesImage());

                    // store the image cracked result in scratch pad
                    getPlayer().getScratchPad().put("RESULT_CRACKED_KEY",
                            imageInfo.isCracked());

                    // Crack results
                    if (imageInfo.isCracked()) {
                        // A crack fails both the overall DEVICE_SCREEN result and the LCD crack
                        // result; the four defect checks below never change DEVICE_SCREEN.
                        uploadScreenTestResults(TestResultType.DEVICE_SCREEN, "FAILED");
                        uploadScreenTestResults(TestResultType.DISPLAY_LCD_CRACK, "FAILED");
                    } else {
                        uploadScreenTestResults(TestResultType.DEVICE_SCREEN, "PASSED");
                        uploadScreenTestResults(TestResultType.DISPLAY_LCD_CRACK, "PASSED");
                    }

                    // Black Ink Spots Results
                    if (imageInfo.hasBlackInkSpots() != null && imageInfo.hasBlackInkSpots()) {
                        // The getter returns a Boolean that can be null, and null counts as PASSED
                        // here and in the three checks below: null gives PASSED, true gives
                        // FAILED, false gives PASSED.
                        uploadScreenTestResults(TestResultType.DISPLAY_LCD_BLACK_INK_SPOTS,
                                "FAILED");
                    } else {
                        uploadScreenTestResults(TestResultType.DISPLAY_LCD_BLACK_INK_SPOTS,
                                "PASSED");
                    }

                    // Colored Vertical Lines Result
                    if (imageInfo.hasColoredVerticalLines() != null
                            && imageInfo.hasColoredVerticalLines()) {
                        uploadScreenTestResults(TestResultType.DISPLAY_LCD_VERTICAL_LINES,
                                "FAILED");
                    } else {
                        uploadScreenTestResults(TestResultType.DISPLAY_LCD_VERTICAL_LINES,
                                "PASSED");
                    }

                    // Ghost Images Result
                    if (imageInfo.hasGhostImages() != null && imageInfo.hasGhostImages()) {
                        uploadScreenTestResults(TestResultType.DISPLAY_LCD_GHOST_IMAGES,
                                "FAILED");
                    } else {
                        uploadScreenTestResults(TestResultType.DISPLAY_LCD_GHOST_IMAGES,
                                "PASSED");
                    }

                    // Purple Ink Stain Result
                    if (imageInfo.hasPurpleInkStain() != null && imageInfo.hasPurpleInkStain()) {
                        uploadScreenTestResults(TestResultType.DISPLAY_LCD_PURPLE_INK_STAIN,
                                "FAILED");
                    } else {
                        uploadScreenTestResults(TestResultType.DISPLAY_LCD_PURPLE_INK_STAIN,
                                "PASSED");
                    }

                    // Runs only after all six results have been posted.
                    goScreenResult();

                } else {
                    // Same guard as the success path, but it comes before any logging, so no
                    // failure event is recorded once the user has left.
                    if (!(isAdded() && isSelected())) {
                        return;
                    }

                    // Only a 400 that carries an error body is treated as an analysis verdict; any
                    // other status, or a 400 without a body, goes to the retry/skip dialog.
                    if (response.errorBody() != null
                            && response.code() == IMAGE_ERROR_RETROFIT_CODE) {

                        // ErrorUtils parses the body into an ErrorResponse, whose errors and error
                        // code go into the ImageErrorInfo with null as its third argument.
                        ErrorResponse errorResponse = ErrorUtils.parseError(response);

                        ImageErrorInfo errorInfo = new ImageErrorInfo(
                                errorResponse.getErrors(), errorResponse.getErrorCode(), null);

                        DiagnosticsSession.get(context).setImageInfo(null);
                        DiagnosticsSession.get(context).setImageErrorInfo(errorInfo);

                        // All six types become INDETERMINATE, DEVICE_SCREEN included, because the
                        // response holds no image verdict.
                        uploadScreenTestResults(TestResultType.DEVICE_SCREEN, "INDETERMINATE");
                        uploadScreenTestResults(TestResultType.DISPLAY_LCD_CRACK, "INDETERMINATE");
                        uploadScreenTestResults(TestResultType.DISPLAY_LCD_PURPLE_INK_STAIN,
                                "INDETERMINATE");
                        uploadScreenTestResults(TestResultType.DISPLAY_LCD_GHOST_IMAGES,
                                "INDETERMINATE");
                        uploadScreenTestResults(TestResultType.DISPLAY_LCD_VERTICAL_LINES,
                                "INDETERMINATE");
                        uploadScreenTestResults(TestResultType.DISPLAY_LCD_BLACK_INK_SPOTS,
                                "INDETERMINATE");

                        // Even without a verdict this route leaves through goScreenResult, so the
                        // tests still count as run.
                        goScreenResult();

                    } else {

                        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.MIRROR_IMAGE_UPLOAD_FAILED);

                        // Not cancelable, so the user has to pick Retry or Skip to close it.
                        AlertDialog dialog = new AlertDialog.Builder(requireActivity(),
                                R.style.AppCompatAlertDialogStyle)
                                .setCancelable(false)
                                .setTitle(getString(R.string.health_checker__communication_error))
                                .setMessage(ErrorUtils.getFailureMessage(context, response))
                                .setPositiveButton(getString(R.string.common__retry), (dialog1, which) -> {
                                    // Dismisses first, then starts a new upload whose callback
                                    // handles the new outcome.
                                    dialog1.dismiss();
                                    doUpload();
                                })
                                .setNegativeButton(getString(R.string.health_checker__skip_test), (dialog2, which) -> {

                                    // The showConfirmSkipDialog resource flag decides whether Skip
                                    // asks for confirmation through confirmSkipDialog or skips at
                                    // once through skipTest.
                                    if (context.getResources().getBoolean(R.bool.showConfirmSkipDialog)) {
                                        confirmSkipDialog();
                                    } else {
                                        skipTest(dialog2);
                                    }
                                })
                                .create();

                        dialog.show();

                        FirebaseColor.applyColorToAlertButtons(dialog);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ImageInfo> call, @NonNull Throwable t) {

                // onFailure means no HTTP response was obtained, for example a network or I/O
                // error, as opposed to an error status handled in onResponse.
                if (!(isAdded() && isSelected())) {
                    return;
                }

                // Only this route hides the spinner field; the dialog's message is built from the
                // Throwable by ErrorUtils.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }

                // Unlike the HTTP-error dialog, Skip here calls skipScreenTest directly without
                // checking showConfirmSkipDialog.
                AlertDialog alertDialog = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                        .setCancelable(false)
                        .setTitle(getString(R.string.common__error))
                        .setMessage(ErrorUtils.getErrorMessage(context, t))
                        .setPositiveButton(getString(R.string.common__retry), (dialog, which) -> {
                            dialog.dismiss();
                            doUpload();
                        })
                        .setNegativeButton(getString(R.string.health_checker__skip_test), (dialog, which) ->
                                skipScreenTest(dialog, which))
                .create();

                alertDialog.show();

                FirebaseColor.applyColorToAlertButtons(alertDialog);
            }
        });
    }

    /**
     * Marks each of the six screen result types with the skip state through
     * TestBaseFragment.setResultStateOnSkip, then dismisses the dialog; unlike goScreenResult it
     * writes no run flags to TestStateStorage and calls complete() instead of goNext().
     */
    private void skipScreenTest(DialogInterface dialogInterface, int which) {

        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.MIRROR_SKIP);

        TestBaseFragment.setResultStateOnSkip(context, TestResultType.DEVICE_SCREEN);
        TestBaseFragment.setResultStateOnSkip(context, TestResultType.DISPLAY_LCD_CRACK);
        TestBaseFragment.setResultStateOnSkip(context, TestResultType.DISPLAY_LCD_BLACK_INK_SPOTS);
        TestBaseFragment.setResultStateOnSkip(context, TestResultType.DISPLAY_LCD_VERTICAL_LINES);
        TestBaseFragment.setResultStateOnSkip(context, TestResultType.DISPLAY_LCD_GHOST_IMAGES);
        TestBaseFragment.setResultStateOnSkip(context, TestResultType.DISPLAY_LCD_PURPLE_INK_STAIN);

        dialogInterface.dismiss();
        getPlayer().nav().complete();
    }

    /**
     * Second prompt before skipping: Yes skips through skipTest, while No dismisses and starts a
     * new upload rather than reopening the error dialog.
     */
    private void confirmSkipDialog() {
        AlertDialog dialog = new AlertDialog.Builder(requireContext(),
                R.style.AppCompatAlertDialogStyle)
                .setCancelable(false)
                .setTitle(getString(R.string.health_checker__skip_warning_title))
                .setMessage(getString(R.string.health_checker__skip_warning_message))
                .setPositiveButton(getString(R.string.common__yes), (dialogInterface, which) ->
                        skipTest(dialogInterface))
                .setNegativeButton(context.getString(R.string.common__no), (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    doUpload();
                })
                .create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Covers the same six types as skipScreenTest in a different order and ends the same way, with
     * dismissal and complete().
     */
    private void skipTest(DialogInterface dialogInterface) {

        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.MIRROR_SKIP);

        TestBaseFragment.setResultStateOnSkip(context, TestResultType.DEVICE_SCREEN);
        TestBaseFragment.setResultStateOnSkip(context, TestResultType.DISPLAY_LCD_CRACK);
        TestBaseFragment.setResultStateOnSkip(context, TestResultType.DISPLAY_LCD_PURPLE_INK_STAIN);
        TestBaseFragment.setResultStateOnSkip(context, TestResultType.DISPLAY_LCD_GHOST_IMAGES);
        TestBaseFragment.setResultStateOnSkip(context, TestResultType.DISPLAY_LCD_VERTICAL_LINES);
        TestBaseFragment.setResultStateOnSkip(context, TestResultType.DISPLAY_LCD_BLACK_INK_SPOTS);

        dialogInterface.dismiss();
        getPlayer().nav().complete();
    }

    /**
     * Common exit for every path that posted results: it logs completion, marks the screen tests
     * as run, then moves to the next part.
     */
    private void goScreenResult() {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.MIRROR_TEST_COMPLETE);
        // Sets five run flags, one for the screen and one for each of the four LCD defect checks;
        // no separate flag for the crack type is set here.
        TestStateStorage storage = new TestStateStorage(context);
        storage.setScreenTestRan(true);
        storage.setLcdBlackInkSpotTestRan(true);
        storage.setLcdVerticalLinesTestRan(true);
        storage.setLcdGhostImagesTestRan(true);
        storage.setLcdPurpleInkStainTestRan(true);
        // goNext() moves to the following part, whereas the skip paths call complete().
        getPlayer().nav().goNext();
    }
}
