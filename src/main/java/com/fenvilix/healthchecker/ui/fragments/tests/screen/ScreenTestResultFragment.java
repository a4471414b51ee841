/*
 * Shows the result of the screen test held in DiagnosticsSession: an image error, detected screen
 * damage, or an undamaged screen, each with its own text, button setup and a photo shown in a
 * WebView. start() runs on selection, or on resume when the fragment is already selected. It picks
 * the branch and the image file, sets up the buttons through hideContinueButton and
 * setShowMirrorCheckScreenOnRetry, then loads the photo after a short delay. Image error results
 * are counted in the player's scratch pad, and the continue button stays hidden for the first two.
 * Retry either relaunches the mirror check, after an optional network limit check in SDK builds,
 * or replaces the play with a new mirror test; continue restores the system UI and advances the
 * player.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.screen;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.fenvilix.common.FirebaseColor;
import com.fenvilix.framework.dialog.ProgressDialog;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.analytics.AnalyticsTracker;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.mirrortest.ScreenTestUxHelper;
import com.fenvilix.healthchecker.ui.fragments.CheckMirrorFragment;
import com.fenvilix.healthchecker.ui.plays.Exceptions.NotAvailableException;
import com.fenvilix.healthchecker.ui.plays.TestSequencePlay;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;
import com.fenvilix.healthchecker.ui.plays.launchers.TestLauncher;
import com.fenvilix.healthchecker.upload.dto.ImageInfo;
import com.fenvilix.healthchecker.upload.dto.LimitCheckInfo;
import com.fenvilix.healthchecker.upload.retrofit.ScreenTestsWS;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;
import com.fenvilix.healthchecker.utils.FileUtils;

import java.io.File;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Buttons and text views are bound in onCreateView and then changed by start(), so start() must
 * not run before the view exists.
 */
public class ScreenTestResultFragment extends PlayerBaseFragment implements View.OnClickListener {

    private static final String TAG = "ScreenTestResultFragTag";

    private Button repeatTestButton, continueButton;

    private TextView resultTextView;
    private TextView resultMoreTextView;

    private View view;

    /**
     * Scratch pad key for the number of distinct image error results counted so far.
     */
    private static final String IMAGE_ERROR_KEY = "IMAGE_ERROR_COUNT";

    /**
     * Initial WebView scale, in percent as setInitialScale takes it; 1 is the smallest value, so
     * the page starts fully zoomed out before overview mode fits the image.
     */
    private final int webViewScale = 1;

    /**
     * Holds the last counted error object from the session and is compared by reference, so a new
     * error object from the session is counted again.
     */
    private Object countedImageErrorInfo;

    /**
     * Returns -1 when there is no scratch pad or no count stored yet; otherwise returns the stored
     * count, which starts at 1.
     */
    private int getImageErrorCount() {

        // Use scratchpad to cache the image error count

        if (getScratchPad() == null) {
            return -1;
        }

        if(getScratchPad().containsKey(IMAGE_ERROR_KEY)) {
            return (int) getScratchPad().get(IMAGE_ERROR_KEY);
        }

        return -1;
    }

    /**
     * Does nothing without a scratch pad, so in that case getImageErrorCount stays at -1 and the
     * continue button is not hidden.
     */
    private void incrementErrorCount() {

        if (getScratchPad() == null) {
            return;
        }

        if(getScratchPad().containsKey(IMAGE_ERROR_KEY)) {
            int count = ((int)getScratchPad().get(IMAGE_ERROR_KEY)) + 1;
            getScratchPad().put(IMAGE_ERROR_KEY, count);
        } else {
            getScratchPad().put(IMAGE_ERROR_KEY, 1);
        }
    }

    public int getLayout() {
        return R.layout.fragment_screen_test_result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout can be overridden through the "LAYOUT" argument, so getArguments() must not
        // be null here.
        view = inflater.inflate(getArguments().getInt("LAYOUT", getLayout()), container, false);

        resultTextView = view.findViewById(R.id.result_textview);
        resultMoreTextView = view.findViewById(R.id.result_findout_more);
        repeatTestButton = view.findViewById(R.id.result_disagree_button);
        continueButton = view.findViewById(R.id.result_agree_button);

        // The retry button gets no listener here; setShowMirrorCheckScreenOnRetry sets one later,
        // depending on the result.
        if (continueButton != null) {
            continueButton.setOnClickListener(this);
        }

        return view;
    }

    /**
     * start runs both here (when already selected) and from selected(). The error count is
     * raised only once for each image error result.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isSelected()) {
            start();
        }
        setArrowListeners();
    }

    @Override
    public void selected() {
        super.selected();
        start();
    }

    /**
     * Any positive code counts as an error; a missing error info gives code 0, which means no
     * error.
     */
    private boolean hasImageError() {
        return getImageErrorCode() > 0;
    }

    private Integer getImageErrorCode() {
        Integer errorCode = 0;
        if (DiagnosticsSession.get(context).getImageErrorInfo() != null) {
            errorCode = DiagnosticsSession.get(context).getImageErrorInfo().getErrorCode();
        }
        return errorCode;
    }

    /**
     * Each detection flag is a nullable Boolean, and null counts as not detected; a single true
     * flag is enough to report issues.
     */
    private boolean hasCracksOrLcdIssues() {

        ImageInfo imageInfo = DiagnosticsSession.get(context).getImageInfo();

        // Without image info the screen counts as having issues
        boolean hasCracksOrLcdIssues = true;

        if (imageInfo != null) {
            hasCracksOrLcdIssues = false;

            if (imageInfo.isCracked() != null && imageInfo.isCracked()) {
                hasCracksOrLcdIssues = true;
            }

            if (imageInfo.hasBlackInkSpots() != null && imageInfo.hasBlackInkSpots()) {
                hasCracksOrLcdIssues = true;
            }

            if (imageInfo.hasColoredVerticalLines() != null && imageInfo.hasColoredVerticalLines()) {
                hasCracksOrLcdIssues = true;
            }

            if (imageInfo.hasGhostImages() != null && imageInfo.hasGhostImages()) {
                hasCracksOrLcdIssues = true;
            }

            if (imageInfo.hasLCDStarStar() != null && imageInfo.hasLCDStarStar()) {
                hasCracksOrLcdIssues = true;
            }

            if (imageInfo.hasPurpleInkStain() != null && imageInfo.hasPurpleInkStain()) {
                hasCracksOrLcdIssues = true;
            }

        }

        return hasCracksOrLcdIssues;
    }

    /**
     * Returns an empty string when there is no image error.
     */
    private String getImageErrorDescription() {
        String description = "";
        if (hasImageError()) {
            description = DiagnosticsSession.get(context).getImageErrorInfo().getErrorDescription();
        }
        return description;
    }

    @SuppressLint("LogNotTimber")
    private void start() {

        // The branches are checked in order: an image error wins over damage flags, and the
        // undamaged branch is reached only when image info exists and every flag is false or null.
        boolean hasImageError = hasImageError();

        File file = null;

        if (hasImageError) {
            // Codes 100, 101 and 102 each select their own title and detail strings; any other
            // positive code falls back to the generic image error title.
            if (getImageErrorCode() == 100) {
                resultTextView.setText(getString(R.string.health_checker__screen_image_error));
                resultMoreTextView.setText(getString(R.string.health_checker__screen_not_found));
            } else if (getImageErrorCode() == 101) {
                resultTextView.setText(getString(R.string.health_checker__multiple_qr_not_detected));
                resultMoreTextView.setText(getString(R.string.health_checker__obstruction_detected));
            } else if (getImageErrorCode() == 102) {
                resultTextView.setText(getString(R.string.health_checker__incomplete_image_title));
                resultMoreTextView.setText(getString(R.string.health_checker__screen_cropped));
            } else {
                resultTextView.setText(getString(R.string.health_checker__screen_image_error));
                resultMoreTextView.setText(context.getString(R.string.health_checker__obstruction_detected));
            }

            Log.d(TAG, "** Image Error");
            if (DiagnosticsSession.get(context).getImageErrorInfo() != null) {
                Log.d(TAG,"Image Error Description - [" + DiagnosticsSession.get(context).getImageErrorInfo().getErrorCode() + "] " +
                        DiagnosticsSession.get(context).getImageErrorInfo().getErrorDescription());
            }

            // When the server returned image bytes, they are written through FileUtils and that
            // file is shown; otherwise the locally captured screen test file is shown, and an
            // analytics event records the missing server image.
            if (DiagnosticsSession.get(context).getImageErrorInfo() != null && DiagnosticsSession.get(context).getImageErrorInfo().getBytesImage() != null) {

                FileUtils.storeServerResult(context,
                        DiagnosticsSession.get(context).getImageErrorInfo().getBytesImage());
                file = FileUtils.getServerResultFile(context);

                Log.d(TAG, "Using image from server");
            } else {
                file = FileUtils.getScreenTestFile(context);
                AnalyticsTracker.sendAnalyticsEvent(context, HealthAnalyticsEvent.MIRROR_TEST_NO_SERVER_IMAGE_RETURNED, "");

                Log.d(TAG, "Using Local Image");
            }

            resultMoreTextView.setVisibility(View.VISIBLE);

            AnalyticsTracker.sendAnalyticsEvent(context, HealthAnalyticsEvent.MIRROR_IMAGE_POOR_QUALITY, "");

            // The guard keeps onResume and selected() from counting the same error result twice
            // when both call start().
            if (DiagnosticsSession.get(context).getImageErrorInfo() != countedImageErrorInfo) {
                countedImageErrorInfo = DiagnosticsSession.get(context).getImageErrorInfo();
                incrementErrorCount();
            }

            boolean hideContinue = false;

            int errorCount = getImageErrorCount();

            // The first and second counted errors hide continue, so the user can only retry.
            // Example: count 1 or 2 hides it, count 3 shows it, and -1 (no scratch pad) shows it.
            if (errorCount > -1 && errorCount <= 2) {
                hideContinue = true;
            }

            hideContinueButton(hideContinue);
            // After an image error, retry goes through the mirror check screen rather than
            // relaunching the test directly.
            setShowMirrorCheckScreenOnRetry(true);

        } else if (hasCracksOrLcdIssues()) {

            resultTextView.setText(getString(R.string.health_checker__screen_damage_detected));
            resultMoreTextView.setVisibility(View.INVISIBLE);

            if (DiagnosticsSession.get(context).getImageInfo() != null && DiagnosticsSession.get(context).getImageInfo().getBytesImage() != null) {
                FileUtils.storeServerResult(context,DiagnosticsSession.get(context).getImageInfo().getBytesImage());
                file = FileUtils.getServerResultFile(context);
            } else {
                file = FileUtils.getScreenTestFile(context);
                AnalyticsTracker.sendAnalyticsEvent(context, HealthAnalyticsEvent.MIRROR_TEST_NO_SERVER_IMAGE_RETURNED, "");
                Log.d(TAG, "Using Local Image");
            }

            // Damage is a valid result, so continue stays visible and retry still leads to the
            // mirror check screen.
            hideContinueButton(false);
            setShowMirrorCheckScreenOnRetry(true);

        } else {


            Log.d(TAG, "Screen is Fine");
            resultTextView.setText(getString(R.string.health_checker__no_screen_damage_detected));
            resultMoreTextView.setVisibility(View.INVISIBLE);
            hideContinueButton(false);
            // With no damage, retry replaces the play with a fresh device mirror test instead of
            // showing the check screen.
            setShowMirrorCheckScreenOnRetry(false);

            if (DiagnosticsSession.get(context).getImageInfo() != null && DiagnosticsSession.get(context).getImageInfo().getBytesImage() != null) {
                FileUtils.storeServerResult(context,
                        DiagnosticsSession.get(context).getImageInfo().getBytesImage());
                file = FileUtils.getServerResultFile(context);
                Log.d(TAG, "Using image from server");
            } else {
                file = FileUtils.getScreenTestFile(context);
                AnalyticsTracker.sendAnalyticsEvent(context, HealthAnalyticsEvent.MIRROR_TEST_NO_SERVER_IMAGE_RETURNED, "");
                Log.d(TAG, "Using local image");
            }

        }

        // If neither the server file nor the local file exists, no image is shown and the text and
        // buttons stay as set above.
        if (file.exists()) {

            final File fileF = file;

            Handler handler = new Handler(Looper.getMainLooper());
            // The 500 ms delay gives the layout time to measure the WebView; if its height is
            // still 0 afterwards, nothing is loaded. Any failure, such as a file that cannot be
            // decoded, is caught and only printed.
            handler.postDelayed(() -> {

                try {
                    Bitmap bmp = BitmapFactory.decodeFile(fileF.getAbsolutePath());

                    // The height-to-width ratio of the image is used below to size the WebView so
                    // the photo keeps its aspect ratio.
                    float ratio = (float)bmp.getHeight() / (float) bmp.getWidth();

                    WebView webView = view.findViewById(R.id.yourwebview);

                    webView.setWebChromeClient(new WebChromeClient());
                    webView.setWebViewClient(new WebViewClient());

                    webView.getSettings().setBuiltInZoomControls(true);

                    webView.setScrollbarFadingEnabled(true);
                    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

                    webView.getSettings().setAllowContentAccess(true);
                    webView.getSettings().setAllowFileAccess(true);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();

                    if (webView.getHeight() > 0) {
                        // Width is the WebView's height divided by the ratio. Example: a 1000x2000
                        // image gives a ratio of 2.0, so a WebView 1200 px high is set to 600 px
                        // wide.
                        int width = (int) (webView.getHeight() / ratio);
                        params.width = width;
                        webView.setLayoutParams(params);

                        webView.loadUrl("file://" + fileF.getAbsolutePath());
                        webView.setInitialScale(webViewScale);
                        webView.getSettings().setLoadWithOverviewMode(true);
                        webView.getSettings().setUseWideViewPort(true);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            },500);
        }

    }

    /**
     * Returns empty creation extras, so view models created through this fragment receive no
     * default arguments.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if(id == R.id.result_disagree_button) {
            // Pops the current entry from the navigation stack and returns to the screen before
            // it.
            getPlayer().nav().getStack().pop().goBack();
        } else if(id == R.id.result_agree_button) {

            if (getActivity() != null) {
                // The test screen hides the system UI, so it is shown again before the player
                // moves on to the next step.
                ScreenTestUxHelper.showSystemUI(getActivity());
            }

            getPlayer().nav().goNext();
        }
    }

    /**
     * The retry button is always made visible; only its click action depends on showCheckScreen.
     */
    private void setShowMirrorCheckScreenOnRetry(boolean showCheckScreen) {

        if (repeatTestButton == null) {
            return;
        }

        repeatTestButton.setVisibility(View.VISIBLE);
        if (showCheckScreen) {
            repeatTestButton.setOnClickListener(v -> {

                // Only SDK builds ask the server for retry limits; other builds go straight to the
                // mirror check screen.
                if (context.getResources().getBoolean(R.bool.isSdk)) {
                    String subdomain = Hub.getSettings(context).getTagCode();
                    // The progress dialog stays up until the call returns; it is removed in both
                    // callbacks, but only when the activity still exists.
                    ProgressDialog.add(requireActivity().getSupportFragmentManager());
                    ScreenTestsWS service = new ScreenTestsWS(context, subdomain);
                    Call<LimitCheckInfo> call = service.getLimitInfo();
                    call.enqueue(new Callback<LimitCheckInfo>() {
                        @Override
                        public void onResponse(Call<LimitCheckInfo> call, Response<LimitCheckInfo> response) {

                            if (getActivity() == null) {
                                return;
                            }
                            ProgressDialog.remove(getActivity().getSupportFragmentManager());

                            // An unsuccessful response, or limits that are both 0, skips every
                            // check and leads to the mirror check as usual.
                            if (response.isSuccessful()) {
                                LimitCheckInfo limitCheckInfo = response.body();

                                assert limitCheckInfo != null;

                                int errorLimit = limitCheckInfo.getErrorLimit();
                                int failureLimit = limitCheckInfo.getFailureLimit();

                                int errors = limitCheckInfo.getErrors();
                                int failures = limitCheckInfo.getFailures();

                                Log.d(TAG, "errorLimit: " + errorLimit);
                                Log.d(TAG, "failureLimit: " + failureLimit);

                                Log.d(TAG, "errors: " + errors);
                                Log.d(TAG, "failures: " + failures);

                                if (errorLimit != 0 || failureLimit != 0) {

                                    // Warns one attempt before a limit and stops at the limit.
                                    // With errorLimit 3: errors 2 shows a warning, and errors 3 or
                                    // more shows the maximum-reached message. The >= checks come
                                    // first, so a limit already reached is never shown as a
                                    // warning. A limit of zero is not checked.
                                    boolean errorLimitSet = errorLimit != 0;
                                    boolean failureLimitSet = failureLimit != 0;
                                    if ((errorLimitSet && errors >= (errorLimit - 1)) || (failureLimitSet && failures >= (failureLimit - 1))) {

                                        boolean goNext = false;

                                        String message = "";

                                        // Reaching a limit sets goNext to true, so the dialog
                                        // button advances the player past the test instead of
                                        // allowing another retry.
                                        if (errorLimitSet && errors >= errorLimit) {
                                            message = context.getString(R.string.health_checker__max_screen_errors_reached);
                                            goNext = true;
                                        } else if (failureLimitSet && failures >= failureLimit) {
                                            message = context.getString(R.string.health_checker__max_screen_failures_reached);
                                            goNext = true;
                                        //Check both
                                        } else if (errors == (errorLimit - 1) && failures == (failureLimit - 1)) {
                                            message = context.getString(R.string.health_checker__screen_limit_check_dual_warning);
                                        } else if (errors == (errorLimit - 1)) {
                                            message = context.getString(R.string.health_checker__screen_error_limit_warning);
                                        } else if (failures == (failureLimit - 1)) {
                                            message = context.getString(R.string.health_checker__screen_failure_limit_warning);
                                        }

                                        Log.d(TAG, "message: " + message);

                                        if (!TextUtils.isEmpty(message)) {
                                            showDialog(message, goNext);
                                        }

                                        // Return without navigating, since the dialog's button
                                        // decides where to go; if no message was built, the user
                                        // stays on this screen.
                                        return;
                                    }
                                }
                            }
                            goNext();
                        }

                        @Override
                        public void onFailure(Call<LimitCheckInfo> call, Throwable t) {
                            Log.e(TAG, "onFailure");
                            if (getActivity() == null) {
                                return;
                            }
                            ProgressDialog.remove(getActivity().getSupportFragmentManager());
                            // A network failure does not block the retry; the mirror check opens
                            // as if no limits were set.
                            goNext();
                        }
                    });
                } else {
                    goNext();
                }

            });
        }else{
            repeatTestButton.setOnClickListener(v -> {
                try {
                    // Replaces the current play with a new device mirror test that reports
                    // AllTestsSceneCompleteEvent when done; if the test is not available, the
                    // error is only printed and nothing changes.
                    getPlayer().nav().replace(TestLauncher.getTestPlay(context, TestType.DEVICE_MIRROR, TestSequencePlay.AllTestsSceneCompleteEvent.class));
                } catch (NotAvailableException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * The dialog cannot be cancelled, so its single button is the only way out. goNext true calls
     * the player's goNext to leave the test, while false calls this fragment's goNext to retry
     * through the mirror check.
     */
    private void showDialog(String message, final boolean goNext) {

        AlertDialog dialog = new AlertDialog.Builder(Objects.requireNonNull(getPlayer().getActivity()), R.style.AppCompatAlertDialogStyle)
                .setTitle(context.getString(R.string.common__error))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.common__continue), (dialog1, which) -> {

                    if (goNext) {
                        getPlayer().nav().goNext();
                    } else {
                        goNext();
                    }

                }).create();
        dialog.show();

        // Button colours are applied after show(), since the dialog's buttons exist only once it
        // is shown.
        FirebaseColor.applyColorToAlertButtons(dialog);
    }

    /**
     * Gives the result text focus and sends key events from both text views to
     * AccessibilityOverride, whose return value decides whether each event is consumed.
     */
    public void setArrowListeners() {

        resultTextView.requestFocus();
        resultTextView.setOnKeyListener(this::handleKeyEvent);
        resultMoreTextView.setOnKeyListener(this::handleKeyEvent);
    }

    private boolean handleKeyEvent(View view, int keyCode, KeyEvent event) {
        return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event);
    }


    /**
     * Launches a new play with a single CheckMirrorFragment part, so a retry starts again from the
     * mirror check screen and not from this result.
     */
    private void goNext() {

        PlayBuilder playBuilder = new PlayBuilder();

        playBuilder.addPart(PartBuilder
                .Builder()
                .fragment(CheckMirrorFragment.class, "DeviceHealth/CheckYourMirrorScreen")
                .title(getContext().getString(R.string.health_checker__screen_damage_title))
                .actionBarBack(true)
                .orientation(Orientation.Default)
                .build());

        getPlayer().nav().launch(playBuilder.build());
    }

    /**
     * When continue is hidden, retry is styled as the primary button because it is the only action
     * left; otherwise it gets the bordered secondary style. The restyling is skipped in SDK
     * builds, and retry stays visible either way.
     */
    private void hideContinueButton(boolean hide) {

        if (!hide) {
            if(repeatTestButton != null) {
                if (!context.getResources().getBoolean(R.bool.isSdk)) {
                    repeatTestButton.setBackgroundResource(R.drawable.button_with_border);
                    repeatTestButton.setTextAppearance(context, R.style.MultipleChoiceButtonStyle);
                }
                repeatTestButton.setVisibility(View.VISIBLE);
            }

            if(continueButton == null) {
                return;
            }

            continueButton.setVisibility(View.VISIBLE);

        } else {
            if(repeatTestButton != null) {
                if (!context.getResources().getBoolean(R.bool.isSdk)) {
                    repeatTestButton.setBackgroundResource(R.drawable.primary_button_selector);
                    repeatTestButton.setTextAppearance(context, R.style.PositiveButton);
                }
                repeatTestButton.setVisibility(View.VISIBLE);
            }

            if(continueButton == null) {
                return;
            }

            continueButton.setVisibility(View.GONE);
        }
    }

}
