/*
 * Runs a touchscreen test in which the user paints the whole DrawingView with a finger, then
 * judges and reports the result. onCreateView sets up the full-screen canvas, the cursor and a
 * prompt runnable, and selected() schedules the instructions dialog and the hiding of the system
 * bars. Each touch passes through onTouch, which rejects mouse, split-screen and landscape input.
 * After a finger lift, onTouch schedules the prompt runnable one second later unless another touch
 * cancels it. That runnable scans the canvas pixels: a fully painted screen records PASSED and
 * advances, otherwise askUserToRepeat marks an unpainted spot and offers to continue, finish or
 * skip.
 */
package com.fenvilix.healthchecker.ui.fragments.tests;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.fenvilix.healthchecker.ui.views.DrawingView;


import analytics.AnalyticsLogger;

public class FingerPaintFragment extends TestBaseFragment implements View.OnTouchListener {
    /**
     * Created in onCreateView on the thread that runs it, so it is null until the view exists;
     * onTouch and unSelected check for that before removing posts.
     */
    private Handler userPromptHandler;
    /**
     * True while a check from a finger lift is pending, so repeated ACTION_UP events post only
     * one; the runnable clears it, as does the DOWN and MOVE handling in onTouch.
     */
    private boolean promptHandlerSet;
    private Runnable userPromptRunnable;
    /**
     * Index into the row-major pixel array of the highest-index pixel that the last
     * screenPaintingIsComplete scan found unpainted; drawCircle converts it back to a column and a
     * row.
     */
    private int missedPixel;
    private ImageView missingPixelView;
    /**
     * Display density read in onCreateView, used to turn dp sizes such as the cursor, the stroke
     * and the marker rectangle into pixels.
     */
    private float screenDensity;
    private Handler instructionsHandler;
    private Runnable instructionsRunnable;
    private DrawingView drawingView;
    /**
     * Fallback day count put into the skip warning when client settings have no
     * warranty_daysfrompurchase value.
     */
    private static final int defaultDaysOfPurchase = 30;

    /**
     * Shown by the prompt runnable when the canvas is not painted enough. Yes returns to painting
     * with the system bars hidden again. No records the current completeness as the result and
     * moves to the next test. The optional skip button either asks for confirmation or records a
     * skip directly. Nothing happens if the fragment is no longer selected or attached when the
     * delayed runnable fires.
     */
    private void askUserToRepeat() {
        if (isSelected() && isAdded()) {
            // Draws the marker around the last unpainted pixel found by the scan, so the user sees
            // where to paint.
            if (!screenPaintingIsComplete()) drawCircle(missedPixel);

            final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                    .setTitle(getString(R.string.health_checker__painting_may_be_incomplete))
                    .setMessage(getString(R.string.health_checker__screen_not_fully_painted))
                    .setPositiveButton(getString(R.string.common__yes), (dialog, which) -> {
                        dialog.dismiss();
                        ScreenTestUxHelper.hideSystemUI(getActivity());
                    })
                    .setNegativeButton(context.getString(R.string.common__no), (dialog, which) -> {
                        // Scans the canvas again, and the result is PASSED only if the 99.5%
                        // threshold is met at this moment.
                        setTouchTestResult(screenPaintingIsComplete());

                        dialog.dismiss();
                        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.TOUCH_TEST_COMPLETE);
                        getPlayer().nav().goNext();
                    });

            // A resource flag decides whether the skip option appears at all.
            if (getResources().getBoolean(R.bool.showSkipButtonInTests)) {
                builder.setNeutralButton(getString(R.string.health_checker__skip_test), (dialog, which) -> {
                    if (context.getResources().getBoolean(R.bool.showConfirmSkipDialog)) confirmSkipDialog();
                    else {
                        TestBaseFragment.setResultStateOnSkip(context, TestResultType.DEVICE_TOUCH);

                        dialog.dismiss();
                        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.TOUCH_TEST_SKIP);
                        getPlayer().nav().goNext();
                    }
                });
            }

            AlertDialog alertDialog = builder.create();

            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

            // Called after show(), because AlertDialog buttons are created only when the dialog is
            // shown.
            FirebaseColor.applyColorToAlertButtons(alertDialog);
        }
    }

    /**
     * Asks before skipping. The warning message has its literal %1$s placeholder replaced by the
     * warranty_daysfrompurchase value from client settings, or 30 if unset. Yes records the skip,
     * logs it and advances; No dismisses the dialog and hides the system bars again so painting
     * can resume.
     */
    private void confirmSkipDialog() {
        String message = getString(R.string.health_checker__skip_warning_message)
                .replace("%1$s", "" + ClientSettings.getKeyValue(context, "warranty_daysfrompurchase", defaultDaysOfPurchase));

        AlertDialog alertDialog = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.health_checker__skip_warning_title))
                .setMessage(message)
                .setPositiveButton(getString(R.string.common__yes), (dialog, which) -> {
                    TestBaseFragment.setResultStateOnSkip(context, TestResultType.DEVICE_TOUCH);

                    dialog.dismiss();
                    AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.TOUCH_TEST_SKIP);
                    getPlayer().nav().goNext();
                })
                .setNegativeButton(context.getString(R.string.common__no), (dialog, which) -> {
                    dialog.dismiss();
                    ScreenTestUxHelper.hideSystemUI(getActivity());
                }).create();

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        FirebaseColor.applyColorToAlertButtons(alertDialog);
    }

    /**
     * Draws an unfilled orange rectangle, 60dp by 40dp, centred on a pixel given as a row-major
     * index, onto a new transparent bitmap the size of the drawing view, and shows it in
     * missingPixelView. Example: with width 1080, index 2150 gives row 2150 / 1080 = 1 and column
     * 2150 % 1080 = 1070. At density 2 the rectangle spans x 1010 to 1130 and y -39 to 41, and the
     * part outside the bitmap is clipped.
     */
    private void drawCircle(int pixelOnScreen) {
        Bitmap bitmap =  Bitmap.createBitmap(drawingView.getWidth(), drawingView.getHeight(), Bitmap.Config.ARGB_8888);

        // Row of the pixel, from integer division by the bitmap width.
        float topPosition = (float) Math.floor((float)(pixelOnScreen/bitmap.getWidth()));
        // Column of the pixel, used as the horizontal centre of the rectangle.
        float width = (float)(pixelOnScreen % bitmap.getWidth());

        Paint paint = new Paint();

        // Anti-aliasing off and mitered joins keep the marker edges and corners sharp.
        paint.setAntiAlias(false);
        paint.setColor(ResourcesCompat.getColor(context.getResources(), R.color.color_orange_600, null));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeWidth(4f * screenDensity);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(
                width - 30 * screenDensity,
                topPosition - 20 * screenDensity,
                width + 30 * screenDensity,
                topPosition + 20 * screenDensity,
                paint);

        missingPixelView.setImageBitmap(bitmap);
    }

    /**
     * Copies the drawing view's bitmap into a row-major int array and counts the pixels whose ARGB
     * value is not exactly touch_screen_color, so any other shade, including the start colour,
     * counts as unpainted. Returns true when at least 99.5% match; on a 1080 x 2000 bitmap of
     * 2,160,000 pixels, up to 10,800 may be missed. Side effect: missedPixel ends at the last
     * mismatching index, and stays unchanged when every pixel matches.
     */
    private boolean screenPaintingIsComplete() {
        int bitmapWidth = drawingView.getBitmap().getWidth();
        int bitmapHeight = drawingView.getBitmap().getHeight();

        int[] pixels = new int[bitmapWidth * bitmapHeight];

        drawingView.getBitmap().getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);

        final int color = ResourcesCompat.getColor(getResources(), R.color.touch_screen_color, null);
        // A double counter keeps the percentage division below in floating point.
        double missedPixels = 0; // Keep track of missed pixels on the screen

        for (int i = 0; i < pixels.length; i++)
            if (pixels[i] != color) {
                missedPixel = i;
                missedPixels++;
            }

        double missedPixelsPercentage = (missedPixels / pixels.length) * 100;

        final double PIXELS_REQUIRED = 99.5;
        return (100 - missedPixelsPercentage) >= PIXELS_REQUIRED;
    }

    /**
     * Publishes the touch test outcome on TestResultBus as state PASSED or FAILED under
     * DEVICE_TOUCH.
     */
    private void setTouchTestResult(boolean didTestPass) {
        TestResult touchTestResult = new TestResult(TestResultType.DEVICE_TOUCH);
        String stateName;

        if (didTestPass) stateName = "PASSED";
        else stateName = "FAILED";

        touchTestResult.setState(stateName);
        TestResultBus.onTestResult(touchTestResult);
    }

    /**
     * Posted by selected() two seconds after the page is selected, and explains how to paint.
     * Start hides the system bars and returns to the canvas; the optional skip behaves as in
     * askUserToRepeat. Shows nothing if the page is no longer selected or attached.
     */
    private void showInstructions() {
        if (isSelected() && isAdded()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                    .setTitle(getString(R.string.fault_check__what_next))
                    .setMessage(getString(R.string.health_checker__placing_one_finger))
                    .setPositiveButton(getString(R.string.health_checker__start_test), (dialog, which) -> {
                        ScreenTestUxHelper.hideSystemUI(getActivity());
                        dialog.dismiss();
                    });

            if (getResources().getBoolean(R.bool.showSkipButtonInTests)) {
                builder.setNeutralButton(getString(R.string.health_checker__skip_test), (dialog, which) -> {
                    if (context.getResources().getBoolean(R.bool.showConfirmSkipDialog)) confirmSkipDialog();
                    else {
                        TestBaseFragment.setResultStateOnSkip(context, TestResultType.DEVICE_TOUCH);

                        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.TOUCH_TEST_SKIP);
                        dialog.dismiss();
                        getPlayer().nav().goNext();
                    }
                });
            }

            AlertDialog alertDialog = builder.create();

            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

            FirebaseColor.applyColorToAlertButtons(alertDialog);
        }
    }

    /**
     * Inflates the canvas and makes the window full screen. From Android P it also lets the window
     * extend into display cutouts on the short edges, so those areas can be painted too. The
     * finger cursor is scaled to 100dp square and the stroke to 108dp, a little wider than the
     * cursor.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_fingerpaint, container, false);

        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = requireActivity().getWindow().getAttributes();

            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            requireActivity().getWindow().setAttributes(attributes);
        }

        drawingView = rootView.findViewById(R.id.drawingview);
        missingPixelView = rootView.findViewById(R.id.missing_pixel_view);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenDensity = displayMetrics.density;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.finger_cursor);
        int bitmapSize = (int)(screenDensity * 100);
        bmp = Bitmap.createScaledBitmap(bmp, bitmapSize, bitmapSize, false);

        drawingView.setScaledCursor(bmp);
        drawingView.setStrokeWidth((int) (screenDensity * 108));
        drawingView.setOnTouchListener(this);

        // Bound to the looper of the thread calling onCreateView, the main thread, so the runnable
        // can show dialogs and touch views.
        userPromptHandler = new Handler();
        userPromptRunnable = () -> {

            // If all pixels have been touched then complete the test
            // Otherwise tell the user that they need to paint the screen fully
            promptHandlerSet = false;

            // A passing canvas is recorded and the flow advances with no dialog; a failing one
            // opens the repeat dialog.
            if (screenPaintingIsComplete()) {

                setTouchTestResult(screenPaintingIsComplete());
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.TOUCH_TEST_COMPLETE);

                getPlayer().nav().goNext();
            } else {
                askUserToRepeat();
            }
        };

        return rootView;
    }

    /**
     * DrawingView draws every event first, then the input is checked. Mouse input, multi-window
     * mode or a non-portrait orientation each wipe the canvas, re-apply immersive full screen,
     * switch the paint to the start colour and show a snackbar giving the reason, and the method
     * returns false. Valid touches use the final paint colour and drive the one-second completion
     * check.
     */
    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Forwarded before the checks below, so the stroke of a rejected event is drawn and then
        // cleared by reset().
        drawingView.onTouchEvent(event);

        String message = null;

        if (MotionEventCompat.isFromSource(event, 8194))
            message = getString(R.string.health_checker__disconnect_mouse);
        else
            if (requireActivity().isInMultiWindowMode())
                message = getResources().getString(R.string.health_checker__touch_test_split_screen_warning);
            else if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                message = getResources().getString(R.string.health_checker__touch_test_landscape_warning);
            }

        if (message != null) {
            drawingView.reset();

            requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            requireActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            final int INFINITE = -2;

            drawingView.setColor(ResourcesCompat.getColor(getResources(), R.color.touch_screen_color_start, null));

            Snackbar snackbar = SnackBarProvider.createSnackBar(requireActivity().findViewById(android.R.id.content), message, INFINITE);

            snackbar.setActionTextColor(context.getResources().getColor(R.color.snackbar_action_text_color));

            TextView snackBarTextView = (TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            // Lets long warnings wrap to five lines; a null lookup is tolerated.
            if (snackBarTextView != null) snackBarTextView.setMaxLines(5);

            snackbar.setAction(requireActivity().getString(R.string.common__ok_upper), view -> {
                snackbar.dismiss();
            }).show();

            return false;
        }

        // Switching to the final colour here is what makes painted pixels count, since
        // screenPaintingIsComplete matches this exact colour.
        drawingView.setColor(ResourcesCompat.getColor(getResources(), R.color.touch_screen_color, null));

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels any pending completion check, and the instructions dialog if
                // it has not appeared yet.
                if (userPromptHandler != null) userPromptHandler.removeCallbacks(userPromptRunnable);
                if (instructionsHandler != null) instructionsHandler.removeCallbacks(instructionsRunnable);
                break;
            case MotionEvent.ACTION_UP:
                // Each finger lift posts at most one check, one second later, and returning here
                // keeps promptHandlerSet true so further lifts add no more posts.
                if (!promptHandlerSet && userPromptHandler != null) {
                    userPromptHandler.postDelayed(userPromptRunnable, 1000);
                    promptHandlerSet = true;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Painting in progress cancels any pending check.
                if (userPromptHandler != null) {
                    userPromptHandler.removeCallbacks(userPromptRunnable);
                }
                break;
            // Cancel, pointer and other actions return without changing promptHandlerSet.
            default:
                return true;
        }
        // Reached only after DOWN or MOVE, which both removed the pending check, so the next lift
        // may post a fresh one.
        promptHandlerSet = false;

        return true;
    }

    /**
     * Runs when this test becomes the current page. It records that the touch test ran and logs
     * the start. It posts the instructions dialog after 2 s, and hides the system bars after 0.5 s
     * if the fragment is visible then. The instructions handler and runnable are kept in fields so
     * onTouch and unSelected can cancel them.
     */
    @Override
    public void selected() {
        super.selected();

        new TestStateStorage(context).setTouchTestRan(true);

        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.TOUCH_TEST_STARTED);

        instructionsHandler = new Handler(Looper.getMainLooper());
        instructionsRunnable = () -> showInstructions();
        instructionsHandler.postDelayed(instructionsRunnable, 2000);

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (isVisible())
                ScreenTestUxHelper.hideSystemUI(getActivity());
        }, 500);
    }

    /**
     * Restores the system bars and cancels the pending prompt and instructions posts, so no dialog
     * appears after the user has moved on; the 0.5 s hide post from selected() checks isVisible()
     * itself.
     */
    @Override
    public void unSelected() {
        super.unSelected();
        ScreenTestUxHelper.showSystemUI(getActivity());

        if (userPromptHandler != null) userPromptHandler.removeCallbacks(userPromptRunnable);
        if (instructionsHandler != null) instructionsHandler.removeCallbacks(instructionsRunnable);
    }
}
