/*
 * Runs one screen that checks four hardware keys (volume up, volume down, power and home) and
 * reports each as passed or failed. Volume keys are caught by a key listener on the root view.
 * Power is caught by a screen-off broadcast receiver. Home is caught by a close-system-dialogs
 * broadcast whose "homekey" reason is acted on when the fragment next pauses. Each pass sets a
 * per-key flag, turns that key's icon green, publishes a TestResult on TestResultBus and logs
 * analytics; once all four flags are true, or the user skips or declines to keep waiting,
 * testsFinished fails the untouched keys and moves the player on. An inactivity timer asks, after
 * a quiet period, whether to keep waiting, and receivers and timers are set up only while the
 * fragment is selected.
 */
package com.fenvilix.healthchecker.ui.fragments.tests;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import com.fenvilix.common.utils.MarkdownParser;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.state.TestStateStorage;
import com.fenvilix.healthchecker.stats.TestResultProvider;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import analytics.AnalyticsLogger;

/**
 * Fragment that also handles its own skip button's clicks; the four keys share one set of tag
 * strings ("HOMEBUTTON", "POWERBUTTON", "VOLUMEUPBUTTON", "VOLUMEDOWNBUTTON") that every switch
 * below matches on.
 */
public class CombinedButtonTestFragment extends PlayerBaseFragment implements View.OnClickListener {

    public static String BUTTON_TEST = "BUTTON_TEST";

    /**
     * Delay in milliseconds before the inactivity dialog appears: 20000 ms is 20 seconds, counted
     * from the startInactivityTimer call that actually scheduled the current timer.
     */
    private static final int BUTTON_TEST_TIMEOUT = 20000; // 20 sec

    /**
     * Receiver for ACTION_CLOSE_SYSTEM_DIALOGS; onResume unregisters any earlier instance and
     * registers a fresh one each time home is still untested.
     */
    private BroadcastReceiver HomeButtonBroadcastReceiver;
    /**
     * Created at most once, in onResume, and only while power has not passed; the null check there
     * keeps it from being registered twice.
     */
    private PowerButtonEventsReceiver powerButtonEventsReceiver;

    private TextView testInstructions;
    private TextView testInstructionsExtra;
    private TextView buttonsIntroText;
    private ImageView statusHome, statusPower, statusVolumeUp, statusVolumeDown;
    private ImageView iconHome, iconPower, iconVolumeUp, iconVolumeDown;
    private TextView homeButtonText;
    private TextView powerButtonText;
    private TextView volumeUpButtonText;
    private TextView volumeDownButtonText;
    private TextView testResultText;

    /**
     * Set by the home receiver when the broadcast reason is "homekey" and read and cleared in
     * onPause, so the pause caused by a home press can be told apart from other pauses.
     */
    private boolean isHomeKeyReason = false;

    /**
     * Per-key pass flags; they also become true when reloadPreviousTestResults finds a stored
     * PASSED. Once a flag is true, further presses of that key are not counted again, and
     * setResultOk finishes the test only when all four are true.
     */
    private boolean homeButtonWasPressed = false;
    private boolean volumeUpButtonWasPressed = false;
    private boolean volumeDownButtonWasPressed = false;
    private boolean powerButtonWasPressed = false;

    private AppCompatButton skipButton;

    private int count;
    private final int maxCount = 6;
    /**
     * Non-null only while a countdown is pending; startInactivityTimer treats null as "nothing
     * scheduled" and stopInactivityTimer resets it, so a cancelled Timer is never reused.
     */
    public Timer timer;
    public TimerTask timerTask;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment; the TimerTask runs
     * on the Timer's own thread and posts here to build the dialog on that looper.
     */
    public final Handler handler = new Handler();
    /**
     * Root view kept so setKeyListeners can focus it and attach the key listener after inflation.
     */
    public View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag stays set while the test is shown; unSelected clears it and selected sets it
        // again.
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);      // keep the screen awake during the test
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_combined_button_test, container, false);
        buttonsIntroText = view.findViewById(R.id.button_intro_text);
        testInstructions = (TextView) view.findViewById(R.id.test_instructions);
        testInstructionsExtra = (TextView) view.findViewById(R.id.test_instructions_extra);
        iconHome = (ImageView) view.findViewById(R.id.icon_home);
        iconPower = (ImageView) view.findViewById(R.id.icon_power);
        iconVolumeDown = (ImageView) view.findViewById(R.id.icon_volume_down);
        iconVolumeUp = (ImageView) view.findViewById(R.id.icon_volume_up);
        statusVolumeUp = (ImageView) view.findViewById(R.id.statusImageVolumeUp);
        statusVolumeDown = (ImageView) view.findViewById(R.id.statusImageVolumeDown);
        statusPower = (ImageView) view.findViewById(R.id.statusImagePower);
        statusHome = (ImageView) view.findViewById(R.id.statusImageHome);

        skipButton = (AppCompatButton) view.findViewById(R.id.button_test_skip_button);
        skipButton.setOnClickListener(this);

        volumeUpButtonText = (TextView) view.findViewById(R.id.volume_up_button_text);
        volumeDownButtonText = (TextView) view.findViewById(R.id.volume_down_button_text);
        powerButtonText = (TextView) view.findViewById(R.id.power_button_text);
        homeButtonText = (TextView) view.findViewById(R.id.home_button_text);

        // Each instruction string is stored as markdown, converted to HTML with the primary colour
        // applied, and then rendered into its TextView with Html.fromHtml below.
        String HTMLMarkupVolumeUp = new MarkdownParser().getHTMLFromMarkdown(context.getString(R.string.health_checker__press_volume_up_mdown), ResourcesCompat.getColor(getResources(), R.color.primary_color, null));
        String HTMLMarkupVolumeDown = new MarkdownParser().getHTMLFromMarkdown(context.getString(R.string.health_checker__press_volume_down_mdown), ResourcesCompat.getColor(getResources(), R.color.primary_color, null));
        String HTMLMarkupPower = new MarkdownParser().getHTMLFromMarkdown(context.getString(R.string.health_checker__press_power_mdown), ResourcesCompat.getColor(getResources(), R.color.primary_color, null));
        String HTMLMarkupHome = new MarkdownParser().getHTMLFromMarkdown(context.getString(R.string.health_checker__press_home_mdown), ResourcesCompat.getColor(getResources(), R.color.primary_color, null));

        volumeUpButtonText.setText(Html.fromHtml(HTMLMarkupVolumeUp));
        volumeDownButtonText.setText(Html.fromHtml(HTMLMarkupVolumeDown));
        powerButtonText.setText(Html.fromHtml(HTMLMarkupPower));
        homeButtonText.setText(Html.fromHtml(HTMLMarkupHome));

        return view;
    }

    /**
     * Persist that the given button test has been run.
     */
    private void markTestAsRun(String tag){
        // A tag that matches no case falls through the switch and writes nothing.
        TestStateStorage state = new TestStateStorage(context);
        switch (tag){
            case "HOMEBUTTON"           :
                state.setHomeButtonRan(true);
                break;
            case "VOLUMEUPBUTTON"       :
                state.setVolumeUpTestRan(true);
                break;
            case "VOLUMEDOWNBUTTON"     :
                state.setVolumeDownTestRan(true);
                break;
            case "POWERBUTTON"          :
                state.setPowerButtonRan(true);
                break;
        }
    }

    /**
     * Reload previous test results
     */
    private void reloadPreviousTestResults(){
        // Restores icons and flags from stored results, case-insensitively. PASSED sets the flag
        // so that key is not retested. FAILED only colours the icon red and leaves the flag false,
        // so the key can still pass on a new press. Any other state shows grey.
        TestResultProvider provider  = new TestResultProvider(context);

        if(provider.getVolumeUpButtonResult().getState().equalsIgnoreCase("FAILED")){
            statusVolumeUp.setImageResource(R.drawable.circle_timer_red);
        }
        else if(provider.getVolumeUpButtonResult().getState().equalsIgnoreCase("PASSED")){
            volumeUpButtonWasPressed = true;
            statusVolumeUp.setImageResource(R.drawable.circle_timer_green);
        }
        else{
            statusVolumeUp.setImageResource(R.drawable.circle_timer_grey);
        }

        if(provider.getVolumeDownButtonResult().getState().equalsIgnoreCase("FAILED")){
            statusVolumeDown.setImageResource(R.drawable.circle_timer_red);
        }
        else if(provider.getVolumeDownButtonResult().getState().equalsIgnoreCase("PASSED")){
            volumeDownButtonWasPressed = true;
            statusVolumeDown.setImageResource(R.drawable.circle_timer_green);
        }
        else{
            statusVolumeDown.setImageResource(R.drawable.circle_timer_grey);
        }

        if(provider.getPowerButtonResult().getState().equalsIgnoreCase("FAILED")){
            statusPower.setImageResource(R.drawable.circle_timer_red);
        }
        else if(provider.getPowerButtonResult().getState().equalsIgnoreCase("PASSED")){
            powerButtonWasPressed = true;
            statusPower.setImageResource(R.drawable.circle_timer_green);
        }
        else{
            statusPower.setImageResource(R.drawable.circle_timer_grey);
        }

        if(provider.getHomeButtonResult().getState().equalsIgnoreCase("FAILED")){
            statusHome.setImageResource(R.drawable.circle_timer_red);
        }
        else if(provider.getHomeButtonResult().getState().equalsIgnoreCase("PASSED")){
            homeButtonWasPressed = true;
            statusHome.setImageResource(R.drawable.circle_timer_green);
        }
        else{
            statusHome.setImageResource(R.drawable.circle_timer_grey);
        }
    }

    /**
     * Called for both passes and failures, so each published result gets one completion event; an
     * unknown name logs nothing.
     */
    private void sendTestCompleteAnalyticsEvent(String testName) {
        switch (testName) {
            case "HOMEBUTTON":
                AnalyticsLogger.log(context, HealthAnalyticsEvent.HOME_TEST_COMPLETE);
                break;
            case "POWERBUTTON":
                AnalyticsLogger.log(context, HealthAnalyticsEvent.POWER_TEST_COMPLETE);
                break;
            case "VOLUMEDOWNBUTTON":
                AnalyticsLogger.log(context, HealthAnalyticsEvent.VOLUME_DOWN_TEST_COMPLETE);
                break;
            case "VOLUMEUPBUTTON":
                AnalyticsLogger.log(context, HealthAnalyticsEvent.VOLUME_UP_TEST_COMPLETE);
                break;
            default:
                break;
        }
    }

    /**
     * Same tag-to-event mapping as the completion logger, but for start events; selected() fires
     * all four together.
     */
    private void sendTestStartedEvent(String testName) {
        switch (testName) {
            case "HOMEBUTTON":
                AnalyticsLogger.log(context, HealthAnalyticsEvent.HOME_TEST_STARTED);
                break;
            case "POWERBUTTON":
                AnalyticsLogger.log(context, HealthAnalyticsEvent.POWER_TEST_STARTED);
                break;
            case "VOLUMEDOWNBUTTON":
                AnalyticsLogger.log(context, HealthAnalyticsEvent.VOLUME_DOWN_TEST_STARTED);
                break;
            case "VOLUMEUPBUTTON":
                AnalyticsLogger.log(context, HealthAnalyticsEvent.VOLUME_UP_TEST_STARTED);
                break;
            default:
                break;
        }
    }

    private void setKeyListeners() {
        // Set key listener for volume buttons
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down action counts; up events return false so they pass on unhandled.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // Every volume press restarts the countdown, whether or not it passes. The first
                // press of a key consumes the event by returning true, while later presses and all
                // other keys go to AccessibilityOverride, whose return value decides whether the
                // event is handled.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        stopInactivityTimer();
                        startInactivityTimer();
                        if (volumeDownButtonWasPressed) {
                            return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event);
                        } else {
                            // The flag is set before setResultOk so that its all-four check
                            // already includes this key.
                            volumeDownButtonWasPressed = true;
                            statusVolumeDown.setImageResource(R.drawable.circle_timer_green);

                            // send result passed data to analytics
                            setResultOk("VOLUMEDOWNBUTTON");
                        }
                        break;

                    case KeyEvent.KEYCODE_VOLUME_UP:

                        stopInactivityTimer();
                        startInactivityTimer();
                        if (volumeUpButtonWasPressed) {
                            return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event);
                        } else {
                            statusVolumeUp.setImageResource(R.drawable.circle_timer_green);
                            // As with volume down, the flag must be true before setResultOk runs
                            // its all-four check.
                            volumeUpButtonWasPressed = true;

                            // send result passed data to analytics
                            setResultOk("VOLUMEUPBUTTON");
                        }
                        break;
                    default:
                        return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event);
                }
                return true;
            }
        });
    }

    /**
     * For a known tag, builds a PASSED TestResult, publishes it, logs the per-key pass event and
     * then the completion event. Callers set the key's flag first, because the final check reads
     * all four flags; for example, after power, home and volume up have passed, the first
     * volume-down press makes the check true and calls testsFinished.
     */
    private void setResultOk(String testTag) {
        switch (testTag) {
            case "HOMEBUTTON":
                // set test result
                TestResult homeButtonResult = new TestResult(TestResultType.DEVICE_BUTTON_HOME);
                homeButtonResult.setState("PASSED");
                TestResultBus.onTestResult(homeButtonResult);

                // log analytics
                AnalyticsLogger.log(context, HealthAnalyticsEvent.HOME_TEST_PASSED);
                break;

            case "POWERBUTTON":
                // set test result
                TestResult powerButtonResult = new TestResult(TestResultType.DEVICE_BUTTON_POWER);
                powerButtonResult.setState("PASSED");
                TestResultBus.onTestResult(powerButtonResult);

                // log analytics
                AnalyticsLogger.log(context, HealthAnalyticsEvent.POWER_TEST_PASSED);
                break;

            case "VOLUMEDOWNBUTTON":
                // set test result
                TestResult volumeDownResult = new TestResult(TestResultType.DEVICE_BUTTON_VOLUME_DOWN);
                volumeDownResult.setState("PASSED");
                TestResultBus.onTestResult(volumeDownResult);

                // log analytics
                AnalyticsLogger.log(context, HealthAnalyticsEvent.VOLUME_DOWN_TEST_PASSED);
                break;

            case "VOLUMEUPBUTTON":
                // set test result
                TestResult volumeUpResult = new TestResult(TestResultType.DEVICE_BUTTON_VOLUME_UP);
                volumeUpResult.setState("PASSED");
                TestResultBus.onTestResult(volumeUpResult);

                // log analytics
                AnalyticsLogger.log(context, HealthAnalyticsEvent.VOLUME_UP_TEST_PASSED);
                break;
            default:
                break;
        }

        // Runs for every tag, including unknown ones, which the completion switch ignores.
        sendTestCompleteAnalyticsEvent(testTag);

        // finish the test once all buttons have passed
        if (volumeUpButtonWasPressed && volumeDownButtonWasPressed && powerButtonWasPressed && homeButtonWasPressed) {
            testsFinished();
        }
    }

    /**
     * Reached from the all-passed check, the skip button, or "No" in the inactivity dialog. It
     * publishes FAILED only for keys whose flags are still false, so passes are not overwritten.
     * For example, skipping after volume up and power passed publishes FAILED for volume down and
     * home, then logs completion and advances the player.
     */
    private void testsFinished(){

        if (!volumeUpButtonWasPressed) {
            setResultFail("VOLUMEUPBUTTON");
        }

        if (!volumeDownButtonWasPressed) {
            setResultFail("VOLUMEDOWNBUTTON");
        }

        if (!powerButtonWasPressed) {
            setResultFail("POWERBUTTON");
        }

        if (!homeButtonWasPressed) {
            setResultFail("HOMEBUTTON");
        }

        AnalyticsLogger.log(context, HealthAnalyticsEvent.COMBINED_BUTTON_TEST_COMPLETED);
        // Navigation happens last, after every failure result and analytics event has been sent.
        getPlayer().nav().goNext();

    }

    @Override
    public void onClick(View v) {
        // Skipping does not wait for the remaining keys; it goes straight to the same finishing
        // path as the dialog's "No".
        if (v.getId() == R.id.button_test_skip_button) {
            testsFinished();
        }
    }

    @Override
    public void onResume() {
        // Register receivers for the power and home buttons
        super.onResume();

        // An unselected page registers nothing here; selected() calls onResume itself once the
        // page becomes active.
        if (!isSelected()) {
            return;
        }

        // Results are reloaded first so the restored flags decide which receivers are still
        // needed.
        reloadPreviousTestResults();
        startInactivityTimer();

        // Any screen-off broadcast stands in for a power-key press; the receiver is registered
        // only while power is untested.
        if (!powerButtonWasPressed && powerButtonEventsReceiver == null) {
            powerButtonEventsReceiver = new PowerButtonEventsReceiver();
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(powerButtonEventsReceiver, intentFilter);
        }

        if (!homeButtonWasPressed) {
            // Unregistering the earlier instance avoids two live home receivers; the
            // IllegalArgumentException thrown for an unregistered receiver is ignored.
            if (HomeButtonBroadcastReceiver != null) {
                try {
                    context.unregisterReceiver(HomeButtonBroadcastReceiver);
                } catch (IllegalArgumentException e) {
                }
            }
            HomeButtonBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Remember whether system dialogs were closed by the home key
                    isHomeKeyReason = false;
                    String reason = intent.getStringExtra("reason");
                    if ("homekey".equalsIgnoreCase(reason)) {
                        isHomeKeyReason = true;
                    }
                }
            };

            context.registerReceiver(HomeButtonBroadcastReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }

        setKeyListeners();
    }

    /**
     * Counts any screen-off while selected as a power press, once. After passing, it acquires a
     * full wake lock with ACQUIRE_CAUSES_WAKEUP, which wakes the screen, and releases it straight
     * away. Because the lock is not reference counted, a single release frees it.
     */
    public class PowerButtonEventsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isSelected()) {
                return;
            }

            if (!powerButtonWasPressed) {
                statusPower.setImageResource(R.drawable.circle_timer_green);
                powerButtonWasPressed = true;
                setResultOk("POWERBUTTON");
                // Records in the shared diagnostics session that a power press was received.
                DiagnosticsSession.get(CombinedButtonTestFragment.this.context).setHasReceivedPowerButton(true);
                //Turn on the screen
                PowerManager pm = (PowerManager) CombinedButtonTestFragment.this.context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wl = pm.newWakeLock(
                        PowerManager.FULL_WAKE_LOCK |
                                PowerManager.ACQUIRE_CAUSES_WAKEUP,
                        "TAG");
                wl.setReferenceCounted(false);
                wl.acquire();
                wl.release();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The timer is stopped before the selection check, so every pause halts it, selected or
        // not.
        stopInactivityTimer();

        if (!isSelected()) {
            return;
        }

        try {
            // The home receiver is dropped on each selected pause; the next onResume registers a
            // new one if home is still untested.
            context.unregisterReceiver(HomeButtonBroadcastReceiver);
        } catch (IllegalArgumentException e) {
        }

        // if the pause was caused by the home key, set the passed result and bring the app back to the front
        if (isHomeKeyReason && !homeButtonWasPressed) {
            // Cleared at once so a later, unrelated pause is not taken for another home press.
            isHomeKeyReason = false;
            // A zero-delay post runs after onPause returns. The body acts only if another
            // package's activity is now on top: it passes home if still needed, starts
            // HomeButtonWaitService, and relaunches this app through its launch intent to bring it
            // back to the front.
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isApplicationSentToBackground(context)) {
                        if (!homeButtonWasPressed) {
                            statusHome.setImageResource(R.drawable.circle_timer_green);
                            homeButtonWasPressed = true;
                            DiagnosticsSession.get(context).setHasReceivedHomeButton(true);
                            setResultOk("HOMEBUTTON");
                        }

                        Intent timerServiceIntent = new Intent(context, HomeButtonWaitService.class);

                        // From API 26 (O), startForegroundService is the call for a service meant
                        // to run in the foreground; older versions use startService.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(timerServiceIntent);
                        } else {
                            context.startService(timerServiceIntent);
                        }

                        // The package's launcher intent is used so the app returns to its launcher
                        // entry point.
                        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        context.startActivity(mStartActivity);
                    }
                }
            }, 0);
        }
    }

    @Override
    public void selected() {
        super.selected();
        AnalyticsLogger.log(context, HealthAnalyticsEvent.COMBINED_BUTTON_TEST_STARTED);
        sendTestStartedEvent("POWERBUTTON");
        sendTestStartedEvent("HOMEBUTTON");
        sendTestStartedEvent("VOLUMEDOWNBUTTON");
        sendTestStartedEvent("VOLUMEUPBUTTON");
        // Save test as run permanently
        markTestAsRun("POWERBUTTON");
        markTestAsRun("HOMEBUTTON");
        markTestAsRun("VOLUMEDOWNBUTTON");
        markTestAsRun("VOLUMEUPBUTTON");
        startInactivityTimer();
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        onResume();
    }

    @Override
    public void unSelected() {
        super.unSelected();
        stopInactivityTimer();
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        // Both unregister calls swallow IllegalArgumentException, which covers receivers already
        // unregistered in onPause or never registered.
        try {
            context.unregisterReceiver(powerButtonEventsReceiver);
        } catch (IllegalArgumentException e) {
        }

        try {
            context.unregisterReceiver(HomeButtonBroadcastReceiver);
        } catch (IllegalArgumentException e) {
        }

        super.onDestroy();
    }

    /**
     * Mirrors setResultOk with a FAILED state, but logs no per-key event and makes no all-four
     * check; it still logs the completion event.
     */
    public void setResultFail(String tag) {
        switch (tag) {
            case "HOMEBUTTON":
                TestResult homeButtonResult = new TestResult(TestResultType.DEVICE_BUTTON_HOME);
                homeButtonResult.setState("FAILED");
                TestResultBus.onTestResult(homeButtonResult);

                break;
            case "POWERBUTTON":
                TestResult powerButtonResult = new TestResult(TestResultType.DEVICE_BUTTON_POWER);
                powerButtonResult.setState("FAILED");
                TestResultBus.onTestResult(powerButtonResult);

                break;
            case "VOLUMEDOWNBUTTON":
                TestResult volumeDownResult = new TestResult(TestResultType.DEVICE_BUTTON_VOLUME_DOWN);
                volumeDownResult.setState("FAILED");
                TestResultBus.onTestResult(volumeDownResult);

                break;
            case "VOLUMEUPBUTTON":
                TestResult volumeUpResult = new TestResult(TestResultType.DEVICE_BUTTON_VOLUME_UP);
                volumeUpResult.setState("FAILED");
                TestResultBus.onTestResult(volumeUpResult);

                break;
            default:
                break;
        }

        sendTestCompleteAnalyticsEvent(tag);
    }

    /**
     * Asks for at most one running task, the top one, and returns true only when that task's top
     * activity belongs to another package; an empty list gives false.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public void initializeInactivityTimerTask() {
        // A TimerTask can be scheduled only once, so startInactivityTimer builds a fresh one each
        // time it creates a Timer.
        timerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // Stopping first nulls timer, so the "Yes" handler can schedule a new 20 s
                        // countdown; "No" ends the test through testsFinished.
                        stopInactivityTimer();
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
                                .setTitle(getString(R.string.healthchecker__delay_detected))
                                .setMessage(getString(R.string.healthchecker__continue_to_wait))
                                .setPositiveButton(getString(R.string.common__yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        startInactivityTimer();
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setNegativeButton(getString(R.string.common__no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        testsFinished();
                                    }
                                })
                                .setCancelable(false);
                        // When the page is no longer selected the dialog is not shown, and the
                        // timer stays stopped until the next startInactivityTimer.
                        if (isSelected()) {
                            alertDialog.show();

                        }
                    }
                });
            }
        };
    }

    /**
     * Checks stored results, not the in-memory flags: if all four stored states are PASSED, no
     * timer is scheduled. Otherwise a timer is scheduled only when none is pending, so repeated
     * calls do not stack, and a volume press's stop-then-start gives a fresh 20 s.
     */
    public void startInactivityTimer() {
        // exit if all the test passed.
        TestResultProvider provider = new TestResultProvider(context);
        if (provider.getVolumeUpButtonResult().getState().equalsIgnoreCase("PASSED") &&
            provider.getVolumeDownButtonResult().getState().equalsIgnoreCase("PASSED") &&
            provider.getPowerButtonResult().getState().equalsIgnoreCase("PASSED") &&
            provider.getHomeButtonResult().getState().equalsIgnoreCase("PASSED")
        ) {
            return;
        }

        if (timer == null) {
            timer = new Timer();
            initializeInactivityTimerTask();
            timer.schedule(timerTask, BUTTON_TEST_TIMEOUT);
        }
    }

    public void stopInactivityTimer() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so the field is nulled and the next start
            // creates a new one.
            timer.cancel();
            timer = null;
        }
    }
}
