/*
 * Runs the touch screen test, in which the user scratches over a ScratchView to uncover an image.
 * onCreateView switches the window to full screen, wires the views and builds the idle-prompt
 * runnable. selected() starts a run: it schedules the instructions dialog for 2 s later and hides
 * the system UI after 0.5 s. During a run, touch events cancel or schedule that prompt, and
 * reveal-percentage reports can pass the test directly. Results go to TestResultBus as PASSED or
 * FAILED, skips go through setResultStateOnSkip, and revealNavigated keeps the reveal paths from
 * advancing the player more than once per run.
 */
package com.fenvilix.healthchecker.ui.fragments.tests;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MotionEventCompat;

import com.google.android.material.snackbar.Snackbar;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.utils.SnackBarProvider;
import com.fenvilix.features.utils.ClientSettings;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.session.mirrortest.ScreenTestUxHelper;
import com.fenvilix.healthchecker.state.TestStateStorage;
import com.fenvilix.healthchecker.ui.fragments.TestBaseFragment;
import com.fenvilix.healthchecker.ui.views.ScratchView;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;


import analytics.AnalyticsLogger;

import window.WindowHelper;

public class TouchTestFragment extends TestBaseFragment {

    private final String TAG = "TouchtestFrag";
    /**
     * Fallback passed to ClientSettings.getKeyValue for the "warranty_daysfrompurchase" setting;
     * the value read is inserted into the skip warning text.
     */
    private static final int defaultDaysOfPurchase = 30;
    /**
     * sv and scratchView are assigned the same view in wireViews, so either name can be used.
     */
    private ScratchView sv;
    /**
     * Display density, set in onCreateView; it scales the finger cursor, the missed-area box and
     * its stroke, so drawRectangle depends on onCreateView having run.
     */
    private float screenDensity;
    private ImageView missingPixelView;
    private ScratchView scratchView;
    /**
     * Set while one of this fragment's dialogs is open, so that onResume can show currentDialog
     * again.
     */
    public boolean isDialogShowing;
    public AlertDialog currentDialog;
    private Handler instructionsHandler;
    private Runnable instructionsRunnable;
    private boolean hasRestarted;
    private Handler userPromptHandler;
    private Runnable userPromptRunnable;
    /**
     * True while the 1 s prompt posted on ACTION_UP is pending, so repeated lifts queue it only
     * once; cleared by DOWN, by MOVE and when the runnable runs.
     */
    private boolean promptHandlerSet;
    /**
     * Ensures the reveal paths advance the player at most once per run; reset in selected().
     */
    private boolean revealNavigated;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentDialog = null;
        isDialogShowing = false;
        hasRestarted = false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_touch_test, container, false);

        // Goes full screen and, from API 28, lets the layout extend into short-edge display
        // cutouts.
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowHelper.setShortEdgesCutoutMode(requireActivity().getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            // The cutout mode is written into the window's attribute object, and setAttributes is
            // what makes the window apply it.
            requireActivity().getWindow().setAttributes(requireActivity().getWindow().getAttributes());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requireActivity().getWindow().setDecorFitsSystemWindows(false);
        }

        wireViews(v);


        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenDensity = metrics.density;
        Bitmap finger = BitmapFactory.decodeResource(getResources(), R.drawable.finger_cursor);
        // Scales the cursor to a 100 dp square, e.g. density 2.75 gives a 275 x 275 px bitmap.
        finger = Bitmap.createScaledBitmap(finger, (int) (screenDensity * 100), (int) (screenDensity * 100), false);
        sv.setScaledCursor(finger);

        userPromptHandler = new Handler();
        // Runs 1 s after the finger lifts. If the image is revealed it records PASSED and advances
        // after 0.5 s. Otherwise it asks the user whether to continue scratching.
        userPromptRunnable = () -> {
            promptHandlerSet = false;
            if (scratchView.isRevealed()){
                setTouchTestResult(true);
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.TOUCH_TEST_COMPLETE);
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // The delayed check covers the fragment losing selection or being detached
                    // meanwhile, and shares revealNavigated with the percentage path so only one
                    // of them navigates.
                    if (isSelected() && isAdded() && !revealNavigated) {
                        revealNavigated = true;
                        getPlayer().nav().backStack(false).goNext();
                        makeNextScreenTransient();
                    }
                }, 500);
            }else{
                askUserToRepeat();
            }
        };

        return v;
    }


    @SuppressLint("ClickableViewAccessibility")
    private void wireViews(View v) {
        v.setOnKeyListener((v1, keyCode, event) -> handleKeyEvent(v1, keyCode, event));
        v.setFocusable(true);
        // Focus is needed so the key listener above receives key events.
        v.requestFocus();
        sv = (ScratchView) v.findViewById(R.id.drawingview);
        scratchView = sv;
        missingPixelView = (ImageView) v.findViewById(R.id.missing_pixel_view);
        sv.setRevealListener(new ScratchView.IRevealListener() {

            @Override
            public void onRevealed(ScratchView tv) {
                Log.d(TAG, "Image Revealed");
            }

            @Override @SuppressLint("NewApi")
            public void onTouchEvent(MotionEvent ev) {
                String toastTxt = null;
                // An event from source 8194, or any touch while in multi-window mode (API 24 and
                // up), shows a warning, masks the view and re-applies immersive full screen. This
                // runs for each such event, including every MOVE, and each time builds a new
                // indefinite snackbar.
                if (MotionEventCompat.isFromSource(ev, 8194)) {
                    toastTxt = getString(R.string.health_checker__disconnect_mouse);
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && requireActivity().isInMultiWindowMode()) {
                    toastTxt = getResources().getString(R.string.health_checker__touch_test_split_screen_warning);
                }

                if (toastTxt != null) {
                    scratchView.mask();
                    requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    requireActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                    Snackbar snackbar = SnackBarProvider.createSnackBar(
                            requireActivity().findViewById(android.R.id.content),
                            toastTxt,
                            Snackbar.LENGTH_INDEFINITE);
                    snackbar.setActionTextColor(context.getResources().getColor(R.color.snackbar_action_text_color));

                    // Extend text limit in case multi line is too long
                    TextView textView = (TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                    if (textView != null){
                        textView.setMaxLines(5);
                    }

                    snackbar.setAction(requireActivity().getString(R.string.common__ok_upper), v1 -> {
                        snackbar.dismiss();
                    }).show();
                }


                // getAction() keeps the pointer-index bits, so secondary-pointer down and up
                // events do not match these cases and fall to default.
                int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: // 0
                        // Make sure the user is not waiting for the handler to prompt a user input dialog
                        if (userPromptHandler != null){
                            userPromptHandler.removeCallbacks(userPromptRunnable);
                        }

                        // Make sure the user is not waiting for the handler to show "how to touch" instructions
                        if (instructionsHandler != null){
                            instructionsHandler.removeCallbacks(instructionsRunnable);
                        }
                        break;

                    case MotionEvent.ACTION_MOVE: // 2
                        // Clears any missed-area box drawn by drawRectangle as soon as the user
                        // scratches again.
                        missingPixelView.setImageBitmap(null);

                        // User is actively touching, don't prompt user to input if image is fully revealed until they are done touching
                        if (userPromptHandler != null){
                            userPromptHandler.removeCallbacks(userPromptRunnable);
                        }
                        break;

                    case MotionEvent.ACTION_UP: // 1
                        // Start handle to prompt user to input if image if fully revealed
                        if (!promptHandlerSet && userPromptHandler != null){
                            // Returns instead of breaking, so promptHandlerSet stays true until
                            // the runnable runs or a later DOWN or MOVE clears it.
                            userPromptHandler.postDelayed(userPromptRunnable, 1000);
                            promptHandlerSet = true;
                        }
                        return;

                    // Other actions, e.g. ACTION_CANCEL, leave the pending prompt and the flag
                    // untouched.
                    default:
                        return;
                }

                // Reset flag
                promptHandlerSet = false;
            }


            @Override
            public void onRevealPercentChangedListener(ScratchView scratchView, float percent) {
                // The test passes once the reported reveal value reaches 0.99, without waiting for
                // the idle prompt. The screen advances 1 s after the last such report, once.
                if (percent >= 0.99) {
                    // A PASSED result is published for each report at or above 0.99, so the bus
                    // can receive several per run.
                    setTouchTestResult(true);
                    AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.TOUCH_TEST_COMPLETE);
                    nextScreenHandler.removeCallbacksAndMessages(null);
                    nextScreenHandler.postDelayed(this::goToNextScreen, 1000);
                }
            }

            // A field of the anonymous listener, so it is created along with the listener and is
            // shared by all its percentage reports.
            private final Handler nextScreenHandler = new Handler(Looper.getMainLooper());

            private void goToNextScreen() {
                if (isSelected() && isAdded() && !revealNavigated) {
                    revealNavigated = true;
                    getPlayer().nav().backStack(false).goNext();
                    makeNextScreenTransient();
                }
            }
        });
    }

    /**
     * Called by the idle prompt when the image is not fully revealed. It boxes the missed area and
     * offers three choices: Yes goes back to scratching with no result recorded, No records FAILED
     * and advances, and the optional Skip stores the skipped state.
     */
    private void askUserToRepeat() {
        if(isSelected() && isAdded()) {
            if (!scratchView.isRevealed()) {
                // The view's missedPixel value is drawn as a box over the image.
                drawRectangle(sv.missedPixel);
            }

            isDialogShowing = true;

            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                    .setTitle(getString(R.string.health_checker__image_not_revealed))
                    .setMessage(getString(R.string.health_checker__image_not_fully_revealed))
                    .setPositiveButton(getString(R.string.common__yes), (dialog, id) -> {
                        isDialogShowing = false;
                        dialog.dismiss();
                        // Restores immersive mode so scratching continues with the system bars
                        // hidden.
                        ScreenTestUxHelper.hideSystemUI(this.getActivity());
                    }).setNegativeButton(context.getString(R.string.common__no), (dialog, i) -> {
                        setTouchTestResult(false);
                        isDialogShowing = false;
                        dialog.dismiss();
                        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.TOUCH_TEST_COMPLETE);
                        // This path moves on directly and does not consult or set revealNavigated.
                        getPlayer().nav().backStack(false).goNext();
                        makeNextScreenTransient();
                    });

            // Skip appears only when the showSkipButtonInTests resource is true.
            // showConfirmSkipDialog then decides whether skipping needs a second confirmation.
            if(getResources().getBoolean(R.bool.showSkipButtonInTests)) {
                builder.setNeutralButton(getString(R.string.health_checker__skip_test), (dialog, id) -> {
                    if (context.getResources().getBoolean(R.bool.showConfirmSkipDialog)) {
                        confirmSkipDialog();
                    } else {
                        TestBaseFragment.setResultStateOnSkip(context, TestResultType.DEVICE_TOUCH);
                        isDialogShowing = false;
                        dialog.dismiss();
                        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.TOUCH_TEST_SKIP);
                        getPlayer().nav().backStack(false).goNext();
                        makeNextScreenTransient();
                    }
                });
            }

            final AlertDialog alertDialog = builder.create();

            // With outside touches ignored, the dialog closes only through one of its buttons.
            alertDialog.setCanceledOnTouchOutside(false);
            currentDialog = alertDialog;
            alertDialog.show();
            // Button colours are applied after show() because AlertDialog creates its buttons only
            // when it is shown.
            FirebaseColor.applyColorToAlertButtons(alertDialog);
        }
    }

    private void confirmSkipDialog(){
        // Concatenating with "" turns whatever getKeyValue returns into text for the message.
        String purchaseDays = ClientSettings.getKeyValue(context, "warranty_daysfrompurchase", defaultDaysOfPurchase) + "";

        // The placeholder is replaced literally, so the resource must contain exactly "%1$s" for
        // the day count to appear.
        String message = getString(R.string.health_checker__skip_warning_message).replace("%1$s", purchaseDays);

        isDialogShowing = true;

        final AlertDialog alertDialog = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.health_checker__skip_warning_title))
                .setMessage(message)
                .setPositiveButton(getString(R.string.common__yes), (dialog, id) -> {
                    TestBaseFragment.setResultStateOnSkip(context, TestResultType.DEVICE_TOUCH);
                    isDialogShowing = false;
                    dialog.dismiss();
                    AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.TOUCH_TEST_SKIP);
                    getPlayer().nav().backStack(false).goNext();
                    makeNextScreenTransient();
                }).setNegativeButton(context.getString(R.string.common__no), (dialog, i) -> {
                    isDialogShowing = false;
                    dialog.dismiss();
                    // Declining the skip returns to the test in immersive mode with no result
                    // recorded.
                    ScreenTestUxHelper.hideSystemUI(this.getActivity());
                }).create();

        alertDialog.setCanceledOnTouchOutside(false);
        currentDialog = alertDialog;
        alertDialog.show();
    }

    /**
     * Posted 2 s after selected() and cancelled by any ACTION_DOWN or by unSelected(). Start only
     * dismisses the dialog and hides the system UI, while Skip behaves as in askUserToRepeat.
     */
    private void showInstructions() {
        if(isSelected() && isAdded()) {

            isDialogShowing = true;

            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                    .setTitle(getString(R.string.fault_check__what_next))
                    .setMessage(getString(R.string.health_checker__scratch_screen_to_reveal))
                    .setPositiveButton(getString(R.string.health_checker__start_test), (dialog, id) -> {
                        ScreenTestUxHelper.hideSystemUI(this.getActivity());
                        isDialogShowing = false;
                        dialog.dismiss();
                    });

            if(getResources().getBoolean(R.bool.showSkipButtonInTests)) {
                builder.setNeutralButton(getString(R.string.health_checker__skip_test), (dialog, id) -> {
                    if(context.getResources().getBoolean(R.bool.showConfirmSkipDialog)) {
                        confirmSkipDialog();
                    } else {
                        TestBaseFragment.setResultStateOnSkip(context, TestResultType.DEVICE_TOUCH);

                        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.TOUCH_TEST_SKIP);
                        isDialogShowing = false;
                        dialog.dismiss();
                        getPlayer().nav().backStack(false).goNext();
                        makeNextScreenTransient();
                    }
                });
            }



            final AlertDialog alertDialog = builder.create();

            alertDialog.setCanceledOnTouchOutside(false);
            currentDialog = alertDialog;
            alertDialog.show();
            FirebaseColor.applyColorToAlertButtons(alertDialog);
        }
    }

    /**
     * Treats missedPixel as a row-major index into a bitmap the size of the view and outlines a 60
     * x 40 dp box centred on it. E.g. width 1080 and index 2160540 give row 2000, col 540; at
     * density 3 the box spans (450,1940) to (630,2060).
     */
    private void drawRectangle(int missedPixel) {
        // The view must already be laid out, because createBitmap rejects a width or height of
        // zero.
        Bitmap bitMapBoard = Bitmap.createBitmap(sv.getWidth(), sv.getHeight(), Bitmap.Config.ARGB_8888);
        float row = (float) Math.floor((float) (missedPixel / bitMapBoard.getWidth()));
        float col = missedPixel % bitMapBoard.getWidth();
        Paint myPaint = new Paint();
        myPaint.setAntiAlias(false);
        myPaint.setColor(ResourcesCompat.getColor(context.getResources(), R.color.color_orange_600, null));
        myPaint.setStyle(Paint.Style.STROKE);
        myPaint.setStrokeJoin(Paint.Join.MITER);
        myPaint.setStrokeWidth(4f * screenDensity);
        Canvas pixelCanvas = new Canvas(bitMapBoard);
        pixelCanvas.drawRect(col - 30 * screenDensity, row - 20 * screenDensity, col + 30 * screenDensity, row + 20 * screenDensity, myPaint);
        // The new bitmap is transparent apart from the box, so the overlay shows only the outline
        // until the next MOVE clears it.
        missingPixelView.setImageBitmap(bitMapBoard);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-displays a dialog that was open when the fragment paused, so it comes back in front
        // after the window is restored.
        if (isDialogShowing && currentDialog != null) {
            FirebaseColor.applyColorToAlertButtons(currentDialog);
            currentDialog.dismiss();
            currentDialog.show();
        }
    }

    private boolean handleKeyEvent(View v, int keyCode, KeyEvent keyEvent) {
        return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, keyEvent);
    }

    /**
     * Re-applies full screen, the cutout mode and sticky immersive flags on stop, with the same
     * flag set the warning path uses.
     */
    @Override
    public void onStop() {
        super.onStop();
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowHelper.setShortEdgesCutoutMode(requireActivity().getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requireActivity().getWindow().setDecorFitsSystemWindows(false);
        }
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        requireActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * The PASSED and FAILED strings are the same values TouchTestResultFragment switches on.
     */
    private void setTouchTestResult(boolean success) {
        TestResult touchTestResult = new TestResult(TestResultType.DEVICE_TOUCH);
        touchTestResult.setState(success ? "PASSED" : "FAILED");
        TestResultBus.onTestResult(touchTestResult);
        return;
    }

    @Override
    public void selected() {
        super.selected();


        // Marks the test as run before any result exists, so a later screen can tell a run apart
        // from a test that was never opened.
        new TestStateStorage(context).setTouchTestRan(true);
        revealNavigated = false;
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.TOUCH_TEST_STARTED);

        instructionsHandler = new Handler(Looper.getMainLooper());
        instructionsRunnable = this::showInstructions;
        // Instructions appear after 2 s unless a touch arrives first.
        instructionsHandler.postDelayed(instructionsRunnable, 2000);


        // Delayed by 500 ms so that the system UI is hidden only if the fragment is still visible
        // at that point.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if(isVisible()) {
                ScreenTestUxHelper.hideSystemUI(this.getActivity());
            }
        }, 500);
    }

    @Override
    public void unSelected() {
        super.unSelected();
        ScreenTestUxHelper.showSystemUI(this.getActivity());
        if (userPromptHandler != null){
            userPromptHandler.removeCallbacks(userPromptRunnable);
        }
        if (instructionsHandler != null){
            instructionsHandler.removeCallbacks(instructionsRunnable);
        }
    }

    /**
     * Called right after each goNext(). Unlike onStop, it sets neither the FULLSCREEN nor the
     * LAYOUT_FULLSCREEN flag, so only the navigation bar stays hidden, in sticky immersive mode.
     */
    public void makeNextScreenTransient() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowHelper.setShortEdgesCutoutMode(requireActivity().getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requireActivity().getWindow().setDecorFitsSystemWindows(false);
        }

        requireActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
