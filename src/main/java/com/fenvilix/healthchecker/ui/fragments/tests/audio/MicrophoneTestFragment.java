/*
 * Checks the device microphone by asking the system speech recognizer to hear today's weekday
 * name, then comparing the top recognition result with it. When the page is selected, selected()
 * resets the status views, computes the weekday, and starts recognition. With TalkBack off it
 * starts at once; with TalkBack on it first shows a spoken prompt and starts after a delay.
 * beginTest runs an eligibility check before every recognition attempt. onActivityResult passes
 * the test on a match, restarts recognition on a mismatch, and shows a repeat button when nothing
 * usable comes back. isDialogShowing and currentDialog let onResume bring back whichever dialog
 * was open.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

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

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import analytics.AnalyticsLogger;

/**
 * Listens to clicks on its own skip and repeat buttons, which onClick tells apart by view id.
 */
public class MicrophoneTestFragment extends TestBaseFragment implements View.OnClickListener {

    private AppCompatButton skipButton;
    private AppCompatButton repeatTestButton;
    /**
     * Request code passed to startActivityForResult; onActivityResult ignores any result carrying
     * another code.
     */
    private static final int MICROPHONE_TEST = 100;
    private AppCompatImageView statusImage;
    private TextView statusText;
    private ConstraintLayout statusLayout;
    /**
     * Latest dialog built by installGoogleVoice, showErrorDialog or showSkipDialog, so onResume
     * can redisplay it.
     */
    private AlertDialog currentDialog;
    /**
     * Set to true just before a dialog is shown, and set back to false by every button handler and
     * cancel listener that closes it.
     */
    private boolean isDialogShowing;
    private TextView instructionsText;
    /**
     * Set once the TalkBack instructions have been shown, so onResume keeps them visible
     * afterwards.
     */
    private boolean isAccessibilityHeadingShown;
    /**
     * Weekday name in the default locale, filled in by selected(); both the recognizer prompt and
     * the spoken-word comparison use it.
     */
    private String dayOfTheWeek = "";
    private LottieAnimationView lottieAnimationView;
    private TextView titleText;
    /**
     * Created for each TalkBack selection to post the delayed test start; onDestroyView and the
     * next selection clear its pending callbacks.
     */
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_microphone_test, container, false);
        skipButton = v.findViewById(R.id.button_test_skip_button);

        // With TalkBack on, the skip button starts hidden; startVoiceInput makes it visible again.
        if (AccessibilityOverride.isTalkBackEnabled(context)) {
            skipButton.setVisibility(View.GONE);
        }

        statusLayout = v.findViewById(R.id.include);
        instructionsText = v.findViewById(R.id.microphone_instructions_text);
        skipButton.setOnClickListener(this);
        repeatTestButton = v.findViewById(R.id.button_repeat_test);
        if (repeatTestButton != null) {
            repeatTestButton.setOnClickListener(this);
        }
        lottieAnimationView = v.findViewById(R.id.test_animation);
        lottieAnimationView.loop(true);
        statusImage = v.findViewById(R.id.statusImage);
        statusText = v.findViewById(R.id.statusTextView);
        // The status icon and text stay hidden until setResultOk or setTestResultFail reveals
        // them.
        statusImage.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.INVISIBLE);
        titleText = v.findViewById(R.id.microphone_intro_text);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts each fragment instance with no dialog recorded, so onResume has nothing to
        // redisplay.
        currentDialog = null;
        isDialogShowing = false;
    }

    @Override
    public void onDestroyView() {
        // Drops the pending delayed beginTest, so it cannot fire after the views are gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    private void sendTestCompleteEvent() {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.MICROPHONE_TEST_COMPLETE);
    }

    private void sendTestStartedEvent() {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.MICROPHONE_TEST_STARTED);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the page currently selected re-arms listeners and dialogs; the others return at
        // once.
        if (!isSelected()) {
            return;
        }
        if (null != skipButton) {
            skipButton.setEnabled(true);
        }
        setArrowListeners();
        // Reapplies the button colours, then dismisses and shows the recorded dialog again, so it
        // is on screen after resume.
        if (isDialogShowing && null != currentDialog) {
            FirebaseColor.applyColorToAlertButtons(currentDialog);
            currentDialog.dismiss();
            currentDialog.show();
        }
        if (isAccessibilityHeadingShown) {
            instructionsText.setVisibility(View.VISIBLE);
        }
        // Marks the microphone test as run in stored state each time the selected page resumes.
        runTest();
    }

    private void beginTest() {
        // Eligibility is checked again before every attempt, including retries and repeats; when
        // the device is not eligible, an error dialog with retry and skip replaces recognition.
        AudioEligibilityCheck.AudioEligibilityResult eligibilityResult =
                new AudioEligibilityCheck(context, false).getEligibilityResult();
        if (eligibilityResult.isEligible()) {
            startVoiceInput();
        } else {
            showErrorDialog(eligibilityResult.getErrorMessage());
        }
    }

    /**
     * Starts Voice Input app which receives and process the input.
     */
    private void startVoiceInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Specify language model
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Use the device language
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        // The prompt is the weekday in upper case, for example "MONDAY"; under TalkBack it is
        // wrapped in a localized sentence instead.
        String dayWord = dayOfTheWeek.toUpperCase();
        if (AccessibilityOverride.isTalkBackEnabled(context)) {
            skipButton.setVisibility(View.VISIBLE);
            dayWord = String.format(context.getString(R.string.health_checker__microphone_say_word), dayOfTheWeek.toUpperCase());
        }
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, dayWord);

        // Start the activity, the intent will be populated with the speech text
        try {
            // The recognizer's answer comes back through onActivityResult with the MICROPHONE_TEST
            // code.
            startActivityForResult(intent, MICROPHONE_TEST);
        } catch (ActivityNotFoundException e) {
            // No activity handles speech recognition, so the user is offered the app that provides
            // it.
            installGoogleVoice();
        }
    }

    /**
     * Alerts user to install Google Voice
     */
    private void installGoogleVoice() {
        // Set before the dialog appears, so a resume while it is open shows it again.
        isDialogShowing = true;

        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle);

        alertDialogBuilder.setTitle(context.getString(R.string.common__error))
                .setIcon(R.drawable.ic_launcher)
                .setMessage(context.getString(R.string.health_checker__install_google_voice))
                .setPositiveButton(getString(R.string.common__ok), (dialog, which) -> {
                    try {
                        isDialogShowing = false;
                        dialog.dismiss();
                        // Tries the store app's market scheme first; if no activity can open it,
                        // the catch opens the same listing as a web page.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "market://details?id=com.google.android.googlequicksearchbox")));
                    } catch (ActivityNotFoundException failSafe) {
                        isDialogShowing = false;
                        dialog.dismiss();
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id"
                                        + "=com.google.android.googlequicksearchbox")));
                    }
                });
        currentDialog = alertDialogBuilder.create();
        // Pressing back cancels the dialog, so the flag must be cleared here as well as in the OK
        // handler.
        currentDialog.setOnCancelListener(dialog -> isDialogShowing = false);
        currentDialog.show();
        // Colours are applied after show(), once the dialog's buttons exist.
        FirebaseColor.applyColorToAlertButtons(currentDialog);

    }

    /**
     * Shows an info dialog if the mic test is not supported by the device
     *
     * @param errorMessage error message to display
     */
    private void showErrorDialog(String errorMessage) {
        // Without an attached activity there is nothing to host the dialog, so the call does
        // nothing.
        if (null == getActivity()) {
            return;
        }
        isDialogShowing = true;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setTitle(getString(R.string.common__error))
                .setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.common__retry),
                        (dialog, which) -> {
                            isDialogShowing = false;
                            dialog.dismiss();
                            // Retry goes back through beginTest, so eligibility is checked again
                            // and the dialog may reappear.
                            beginTest();
                        })
                .setNegativeButton(getString(R.string.health_checker__skip_test),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Skipping stores the skip state for this test, logs a skip event,
                                // and then moves the player straight to the next test.
                                TestBaseFragment.setResultStateOnSkip(context, TestResultType.DEVICE_MICROPHONE_TEST);
                                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.MICROPHONE_TEST_SKIP);
                                isDialogShowing = false;
                                dialog.dismiss();
                                getPlayer().nav().goNext();
                            }
                        });

        currentDialog = alertDialogBuilder.create();
        currentDialog.show();
        FirebaseColor.applyColorToAlertButtons(currentDialog);
    }

    private void showSkipDialog() {
        if (null == getActivity()) {
            return;
        }
        isDialogShowing = true;

        // Asks whether the user spoke the weekday. Yes records a failed test, No returns to the
        // running test, and the neutral button skips it in the same way as the error dialog.
        AlertDialog skipAlertDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(context.getString(R.string.health_checker__incomplete_review))
                .setMessage(String.format(context.getString(R.string.health_checker__did_you_speak_into_microphone), dayOfTheWeek))
                .setPositiveButton(context.getString(R.string.common__yes), (dialog, which) -> {
                    // The user says they spoke but no match was heard, so the result is FAILED
                    // rather than skipped.
                    setTestResultFail();
                    isDialogShowing = false;
                    dialog.dismiss();
                    goNextWithDelay(skipButton, statusText);
                })
                .setNegativeButton(context.getString(R.string.common__no), (dialog, which) -> {
                    if (null != skipButton) {
                        // Choosing No leaves the test running, so the skip button is made usable
                        // again.
                        skipButton.setEnabled(true);
                    }
                    isDialogShowing = false;
                    dialog.dismiss();
                })
                .setNeutralButton(getString(R.string.health_checker__skip_test),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TestBaseFragment.setResultStateOnSkip(context, TestResultType.DEVICE_MICROPHONE_TEST);
                                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.MICROPHONE_TEST_SKIP);
                                isDialogShowing = false;
                                dialog.dismiss();
                                getPlayer().nav().goNext();
                            }
                        }).create();
        // Touching outside does not close it, so the choice goes through a button or the back key,
        // both of which reset isDialogShowing.
        skipAlertDialog.setCanceledOnTouchOutside(false);
        skipAlertDialog.setOnCancelListener(dialog -> isDialogShowing = false);
        currentDialog = skipAlertDialog;
        skipAlertDialog.show();
        FirebaseColor.applyColorToAlertButtons(skipAlertDialog);
    }

    /**
     * Marks this current test as run
     */
    private void markTestAsRun() {
        // Persists that the microphone test has been run.
        TestStateStorage testStateStorage = new TestStateStorage(context);
        testStateStorage.setMicrophoneTestRan(true);
    }

    /**
     * Marks the test as run if the fragment is attached
     */
    private void runTest() {
        // onResume also runs when selected() calls it directly, so the stored state is only
        // touched while the fragment is attached.
        if (!isAdded()) {
            return;
        }
        markTestAsRun();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both ids are checked on their own, but each view has one id, so at most one branch runs.
        if (id == R.id.button_test_skip_button) {
            showSkipDialog();
        }
        if (id == R.id.button_repeat_test) {
            beginTest();
            // The repeat button is hidden once a new attempt starts; onActivityResult shows it
            // again if that attempt also returns nothing.
            repeatTestButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The activity result holds the result of speech recognition
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MICROPHONE_TEST) {
            // Eligibility is checked again when recognition returns, since it can change while the
            // recognizer is open.
            AudioEligibilityCheck.AudioEligibilityResult eligibilityResult =
                    new AudioEligibilityCheck(context, false).getEligibilityResult();
            if (eligibilityResult.isEligible()) {
                // Only a RESULT_OK with data is read; a cancelled or empty return shows the repeat
                // button instead.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    //show result if the most recognized word matches weekday
                    String speechResult = results.get(0);
                    if (speechResult.equalsIgnoreCase(dayOfTheWeek)) {
                        setResultOk();
                    } else {
                        beginTest();
                    }
                } else {
                    repeatTestButton.setVisibility(View.VISIBLE);
                    repeatTestButton.requestFocus();
                    titleText.requestFocus();
                }
            } else {
                // The device stopped being eligible while the recognizer was open, so the error
                // dialog with retry and skip appears.
                showErrorDialog(eligibilityResult.getErrorMessage());
            }
        }
    }

    /**
     * Sets the test result to OK and sends an event reporting the successfully-completed test
     */
    @SuppressLint("NewApi")
    private void setResultOk() {
        // Shows a green tick with the pass text and moves focus there. It hides both buttons,
        // publishes a PASSED result for DEVICE_MICROPHONE_TEST on the result bus, and calls
        // goNextWithDelay.
        sendTestCompleteEvent();
        statusImage.setVisibility(View.VISIBLE);
        statusImage.setImageResource(R.drawable.ic_tick_green);
        statusText.setVisibility(View.VISIBLE);
        statusText.setTextColor(context.getResources().getColor(R.color.pass_text_color));
        statusText.setText(context.getString(R.string.health_checker__nice_work));
        grabFocus(statusText);
        skipButton.setVisibility(View.GONE);
        repeatTestButton.setVisibility(View.GONE);
        TestResult logResult = new TestResult(TestResultType.DEVICE_MICROPHONE_TEST);
        logResult.setState("PASSED");
        TestResultBus.onTestResult(logResult);
        skipButton.setEnabled(false);
        instructionsText.setVisibility(View.GONE);
        goNextWithDelay(skipButton, statusText);
    }

    @SuppressLint("NewApi")
    private void setTestResultFail() {
        // Mirrors setResultOk with a red cross and a FAILED state; it is reached only from the Yes
        // button of the skip dialog.
        sendTestCompleteEvent();
        statusImage.setVisibility(View.VISIBLE);
        statusImage.setImageResource(R.drawable.ic_x_red);
        statusText.setVisibility(View.VISIBLE);
        statusText.setTextColor(context.getResources().getColor(R.color.fail_icon_color));
        statusText.setText(context.getString(R.string.health_checker__inconclusive_result));
        grabFocus(statusText);
        skipButton.setVisibility(View.GONE);
        repeatTestButton.setVisibility(View.GONE);
        TestResult logResult = new TestResult(TestResultType.DEVICE_MICROPHONE_TEST);
        logResult.setState("FAILED");
        TestResultBus.onTestResult(logResult);
        instructionsText.setVisibility(View.GONE);
        skipButton.setEnabled(false);
        goNextWithDelay(skipButton, statusText);
    }

    @Override
    public void selected() {
        // Resets the page to its untested look each time it is selected, so leftovers from a
        // previous visit do not show.
        super.selected();
        skipButton.setEnabled(true);
        statusImage.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.INVISIBLE);
        repeatTestButton.setVisibility(View.INVISIBLE);
        // The weekday is fixed at selection time, so an attempt that runs past midnight still
        // expects the earlier day.
        dayOfTheWeek = getTodayName();
        // Calls onResume directly to re-arm the key listeners, redisplay any dialog and mark the
        // test as run.
        onResume();
        sendTestStartedEvent();
        if (AccessibilityOverride.isTalkBackEnabled(context)) {
            // setScreenReaderFocusable exists only from API 28, which is why the version check
            // guards it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                instructionsText.setScreenReaderFocusable(false);
            }
            instructionsText.setVisibility(View.VISIBLE);
            isAccessibilityHeadingShown = true;
            instructionsText.setText(String.format(context.getString(R.string.health_checker__microphone_accessibility_prompt), dayOfTheWeek));
            // Clears any start still pending from an earlier selection, so two recognizer launches
            // cannot be queued.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            handler = new Handler();
            // Recognition starts 8000 ms after selection, giving the prompt time to be read. The
            // callback checks again that the fragment is attached and selected, since the user may
            // have moved on.
            handler.postDelayed(() -> {
                if (isAdded() && isSelected()) {
                    beginTest();
                }
            }, 8000);
        } else {
            instructionsText.setVisibility(View.GONE);
            // Without TalkBack the instructions stay hidden and recognition starts right away.
            beginTest();
        }
    }

    private String getTodayName() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and getWeekdays() returns an
        // eight-entry array whose index 0 is unused. The value therefore indexes it directly; for
        // example Wednesday is 4, which gives "Wednesday" in an English locale.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return new DateFormatSymbols(Locale.getDefault()).getWeekdays()[day];
    }


    @SuppressLint("ClickableViewAccessibility")
    public void setArrowListeners() {
        // Every focusable view on the page sends its key events to the same handler.
        titleText.setOnKeyListener((view, i, keyEvent) -> handleKeyEvent(view, i, keyEvent));

        lottieAnimationView.setOnKeyListener((view, i, keyEvent) -> handleKeyEvent(view, i, keyEvent));

        instructionsText.setOnKeyListener((view, i, keyEvent) -> handleKeyEvent(view, i, keyEvent));

        repeatTestButton.setOnKeyListener((view, i, keyEvent) -> handleKeyEvent(view, i, keyEvent));

        skipButton.setOnKeyListener((view, i, keyEvent) -> handleKeyEvent(view, i, keyEvent));

        statusLayout.setOnKeyListener((view, i, keyEvent) -> handleKeyEvent(view, i, keyEvent));

    }

    private boolean handleKeyEvent(View view, int keyCode, KeyEvent keyEvent) {
        // The boolean from AccessibilityOverride decides whether the key event counts as consumed.
        return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, keyEvent);
    }


    /**
     * Makes the view focusable, gives it input focus and accessibility focus, and sends a
     * selection event. The announced text is always statusText's, whichever view is passed in.
     */
    public void grabFocus(TextView textView) {
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            textView.setScreenReaderFocusable(true);
        }
        textView.requestFocus();
        textView.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
        textView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        statusText.announceForAccessibility(statusText.getText());

    }

}
