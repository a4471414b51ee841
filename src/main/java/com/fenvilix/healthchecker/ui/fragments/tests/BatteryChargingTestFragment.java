/*
 * Runs a test screen that checks whether a charger is connected. When the fragment is selected it
 * registers a broadcast receiver for power-connected and battery-changed broadcasts. A plugged
 * charger completes the test as PASSED; otherwise a dialog asks the user to connect one or skip.
 * Completion records the test as run, unregisters the receiver, closes open dialogs, shows the
 * outcome, publishes a TestResult on the bus and advances, either after a delay or, with TalkBack
 * on, through the skip button. isDialogShowing and currentDialog remember an open dialog so
 * onResume can show it again.
 */
package com.fenvilix.healthchecker.ui.fragments.tests;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.state.TestStateStorage;
import com.fenvilix.healthchecker.ui.fragments.TestBaseFragment;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import analytics.AnalyticsLogger;

public class BatteryChargingTestFragment extends TestBaseFragment {

    /**
     * Delay before auto-advancing after completion when TalkBack is off: 2000 ms, that is two
     * seconds.
     */
    private static final int autoAdvanceMillis = 2000;
    /**
     * Assigned in selected() and set back to null only after a successful unregister, so the null
     * check before unregistering depends on this.
     */
    public BroadcastReceiver batteryChargingReceiver;
    private Button skipButton;
    private TextView statusView;
    private AppCompatTextView titleTextView, instructionTextView;

    private View view;

    private AlertDialog.Builder alertDialogBuilder;
    /**
     * Charger-status dialog; the receiver builds it only while this is null, so one fragment
     * instance creates it at most once.
     */
    private AlertDialog alert;

    /**
     * The dialog shown most recently, either the skip confirmation or the charger prompt; onResume
     * shows it again.
     */
    private AlertDialog currentDialog;
    private boolean isDialogShowing;

    private void completeTest(String state) {
        markTestAsRan();
        // Unregistering early stops later battery broadcasts from completing the test a second
        // time.
        unregisterBatteryReceiverIfNeeded();
        if (alert != null && alert.isShowing()) {
            alert.dismiss();
            isDialogShowing = false;
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            isDialogShowing = false;
        }
        updateView(state);

        setTestResult(state);
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.BATTERY_CHARGE_TEST_COMPLETE);
        // statusView is assigned in updateView; with TalkBack on it receives focus so the result
        // is announced.
        goNextWithDelay(skipButton, statusView);
    }

    private boolean handleKeyEvent(View view, int keyCode, KeyEvent keyEvent) {
        // The returned value tells the view whether the key event was consumed.
        return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, keyEvent);
    }

    private void markTestAsRan() {
        new TestStateStorage(context).setBatteryChargingTestRan(true);
    }

    private void nextTest() {
        // Unregisters before navigating so no broadcast reaches this fragment after it leaves the
        // test.
        unregisterBatteryReceiverIfNeeded();

        getPlayer().nav().goNext();
    }

    private void setTestResult(String state) {
        TestResult tr = new TestResult(TestResultType.DEVICE_BATTERY_CHARGING);
        tr.setState(state);
        // The state string, such as "PASSED" or "FAILED", travels to listeners tagged with the
        // battery-charging result type.
        TestResultBus.onTestResult(tr);
    }

    private void showSkipDialog() {
        if (getActivity() == null) return;

        isDialogShowing = true;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);

        // "Yes" means the user did connect a charger but no connection was detected, so the test
        // fails; "No" returns to the test with the receiver still registered; the neutral button
        // records a skip and moves on.
        AlertDialog dialog = alertDialogBuilder.setTitle(context.getString(R.string.health_checker__incomplete_review))
                .setMessage(context.getString(R.string.health_checker__did_you_connect_charger))
                .setPositiveButton(context.getString(R.string.common__yes), (dialog1, which) -> completeTest("FAILED"))
                .setNegativeButton(context.getString(R.string.common__no), (dialog12, which) -> {
                    if (skipButton != null) skipButton.setEnabled(true);
                    isDialogShowing = false;
                    dialog12.dismiss();
                })
                .setNeutralButton(getString(R.string.health_checker__skip_test), (dialog13, which) -> {
                    setResultStateOnSkip(context, TestResultType.DEVICE_BATTERY_CHARGING);
                    AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.BATTERY_CHARGE_TEST_SKIP);
                    isDialogShowing = false;
                    dialog13.dismiss();
                    nextTest();
                }).create();

        // A touch outside the dialog does not close it, so closing it by touch goes through a
        // button handler that clears isDialogShowing.
        dialog.setCanceledOnTouchOutside(false);
        currentDialog = dialog;
        currentDialog.show();
        FirebaseColor.applyColorToAlertButtons(currentDialog);
    }

    /**
     * Shows the outcome of the test.
     *
     * @param state TestResultState
     */
    private void updateView(String state) {
        // Nothing changes unless the fragment is attached and is the current test; statusView also
        // stays unassigned in that case.
        if (isAdded() && isSelected()) {
            if (skipButton != null) skipButton.setEnabled(false);

            // With TalkBack on, no automatic advance happens, so the skip button is re-enabled and
            // navigates straight to the next test.
            if (AccessibilityOverride.isTalkBackEnabled(context)){
                skipButton.setEnabled(true);
                skipButton.setOnClickListener(view -> getPlayer().nav().goNext());

            }

            statusView = view.findViewById(R.id.statusTextView);
            final ImageView statusImage = view.findViewById(R.id.statusImage);

            TextView instructions = view.findViewById(R.id.instructions_text_view);
            instructions.setText(context.getString(R.string.health_checker__checking_plugged_in));

            // The instructions text has already changed even if this check returns early.
            if (statusView == null || statusImage == null) return;
            // "PASSED" shows a green tick and the nice-work text, and "FAILED" shows a red X. Any
            // other string gets the indeterminate icon with the same inconclusive text as
            // "FAILED".
            switch (state) {
                case "PASSED":
                    statusImage.setImageResource(R.drawable.ic_tick_green);
                    statusView.setText(context.getString(R.string.health_checker__nice_work));
                    break;
                case "FAILED":
                    statusImage.setImageResource(R.drawable.ic_x_red);
                    statusView.setText(context.getString(R.string.health_checker__inconclusive_result));
                    break;
                default:
                    statusImage.setImageResource(R.drawable.ic_indeterminate);
                    statusView.setText(context.getString(R.string.health_checker__inconclusive_result));
                    break;
            }

        }
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // ViewModels created through the default factory receive no extras from this fragment,
        // such as its arguments.
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void goNextWithDelay(View skipButton, View viewFocus1) {
        // Without TalkBack, navigation fires on its own, for example two seconds after completion.
        // With TalkBack, focus moves to the status view and the user presses the skip button to
        // continue.
        if (!AccessibilityOverride.isTalkBackEnabled(context)) {
            new Handler().postDelayed(() -> getPlayer().nav().goNext(), autoAdvanceMillis);
        } else {
            try{
                viewFocus1.setFocusableInTouchMode(true);
                viewFocus1.requestFocus();
                skipButton.setEnabled(true);
                skipButton.setOnClickListener(view -> getPlayer().nav().goNext());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new instance starts with no remembered dialog.
        currentDialog = null;
        isDialogShowing = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_battery_charging_test, container, false);

        LottieAnimationView animView = view.findViewById(R.id.iconImageView);
        // The animation repeats for as long as the test waits.
        animView.loop(true);
        skipButton = view.findViewById(R.id.button_test_skip_button);

        titleTextView = view.findViewById(R.id.titleTextView);
        instructionTextView = view.findViewById(R.id.instructions_text_view);


        // The skip button opens a confirmation dialog instead of skipping directly.
        if (skipButton != null)
            skipButton.setOnClickListener(v -> showSkipDialog());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A dialog that was open when the fragment paused is closed and shown again, with button
        // colours applied first.
        if (isDialogShowing && currentDialog != null) {
            FirebaseColor.applyColorToAlertButtons(currentDialog);
            currentDialog.dismiss();
            currentDialog.show();
        }
       // Uses views found in onCreateView, so it must run after that method.
       setArrowListeners();
    }

    @Override
    public void selected() {
        super.selected();
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.BATTERY_CHARGE_TEST_STARTED);
        // A fresh receiver is created on every selection.
        batteryChargingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction() == null) {
                    return;
                }
                // Broadcasts that arrive while the fragment is detached or is not the current test
                // are ignored.
                if (!isSelected() || !isAdded()) {
                    return;
                }
                if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
                    completeTest("PASSED");
                }

                // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at
                // once. An already plugged device passes immediately; an unplugged one gets the
                // charger prompt.
                if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                    // The -1 default means a missing extra counts as not plugged.
                    int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

                    // A positive plug type means a charger is connected.
                    if (chargePlug > 0) {
                        completeTest("PASSED");
                    } else {
                        isDialogShowing = true;
                        // The first unplugged report builds and shows the prompt; later unplugged
                        // reports do not rebuild it.
                        if (alert == null && getActivity() != null) {
                            alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                                    .setTitle(context.getString(R.string.health_checker__charger_status))
                                    .setMessage(context.getString(R.string.health_checker__connect_charger))
                                    .setCancelable(false)
                                    .setNeutralButton(context.getString(R.string.health_checker__no_charger_available), (dialog, which) -> {
                                        // With no charger available, the result is recorded as
                                        // skipped and the test moves on.
                                        setResultStateOnSkip(context, TestResultType.DEVICE_BATTERY_CHARGING);
                                        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.BATTERY_CHARGE_TEST_SKIP);
                                        isDialogShowing = false;
                                        dialog.dismiss();
                                        nextTest();
                                    })
                                    .setPositiveButton(getString(R.string.health_checker__try_again), (dialog, which) -> {
                                        isDialogShowing = false;
                                        dialog.dismiss();
                                    });
                            // Stored in both fields so completeTest can dismiss it and onResume
                            // can show it again.
                            alert = alertDialogBuilder.show();
                            currentDialog = alert;
                            FirebaseColor.applyColorToAlertButtons(alert);

                        }
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Registered with the fragment's context; unregisterBatteryReceiverIfNeeded removes it
        // through the same context.
        context.registerReceiver(batteryChargingReceiver, intentFilter);
    }

    public void setArrowListeners(){
        // Title gets initial focus; the same accessibility key handler is attached to all three
        // views.
        titleTextView.requestFocus();
        titleTextView.setOnKeyListener((view, i, keyEvent) -> handleKeyEvent(view, i, keyEvent));

        instructionTextView.setOnKeyListener((view, i, keyEvent) -> handleKeyEvent(view, i, keyEvent));

        skipButton.setOnKeyListener((view, i, keyEvent) -> handleKeyEvent(view, i, keyEvent));
    }

    @Override
    public void unSelected() {
        super.unSelected();
        // Leaving the test stops battery broadcasts from reaching this fragment.
        unregisterBatteryReceiverIfNeeded();
    }

    private void unregisterBatteryReceiverIfNeeded() {
        if (batteryChargingReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; it is printed, and the field then stays non-null.
                context.unregisterReceiver(batteryChargingReceiver);
                batteryChargingReceiver = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }


}
