/*
 * Runs one hardware button check (volume up, volume down, power or home), whose name comes from a
 * fragment argument or from the player part's params and is kept as the only entry of tests. On
 * selection it registers the receiver that test needs, attaches key listeners to its views and
 * starts a 90 s timer that polls volume flags and opens the skip dialog when it runs out. A
 * detected press goes through setTestResultOk and setResultOk, which publish a PASSED TestResult
 * on TestResultBus, store its state in result and call moveToNextTest; the skip dialog's Yes path
 * publishes FAILED instead. Without TalkBack the flow advances by itself after short delays; with
 * TalkBack the skip button is rewired so the user advances by tapping it. currentTest, result,
 * isDialogShowing and currentDialog are shared across the lifecycle callbacks, and onResume uses
 * the last two to bring back an open dialog.
 */
package com.fenvilix.healthchecker.ui.fragments.tests;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.utils.MarkdownParser;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.state.TestStateStorage;
import com.fenvilix.healthchecker.ui.fragments.TestBaseFragment;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import analytics.AnalyticsLogger;

public class ButtonTestFragment extends TestBaseFragment implements View.OnClickListener {

  /**
   * Tag passed to PowerManager.newWakeLock when the power test wakes the screen back up.
   */
  private static final String WAKELOCK_TAG = "fenlaLin:wakelogtag";
  /**
   * Extra key read from the ACTION_CLOSE_SYSTEM_DIALOGS broadcast, and the value it must equal,
   * ignoring case, before onPause counts a trip to the background as a home press.
   */
  private static final String INTENTREASON = "reason";
  private static final String HOMEKEYREASON = "homekey";
  private static final int ICON_VOLUME_UP = R.drawable.ic_volume_up;
  private static final int ICON_VOLUME_DOWN = R.drawable.ic_volume_down;
  private static final int ICON_HOME = R.drawable.ic_home;
  private static final int ICON_POWER = R.drawable.ic_power;
  public static final String BUTTON_TEST = "BUTTON_TEST";
  private ConstraintLayout testStatusLayout;
  private FrameLayout iconFrame;
  /**
   * Set by the first screen-off broadcast that passes the power test, so later screen-off events
   * in the same selection are ignored; selected() resets it to false.
   */
  private boolean powerButtonAlreadyPressed = false;
  private AppCompatButton skipButton;

  private PowerButtonEventsReceiver powerButtonEventsReceiver;
  private BroadcastReceiver homeButtonBroadcastReceiver;
  /**
   * Last reason extra seen by the home receiver; it starts empty so the comparison in onPause
   * fails until a broadcast arrives.
   */
  private String homeButtonIntentReason = "";
  /**
   * Test names to run in order; onCreate clears it and adds at most one name, so moveToNextTest
   * always finds the current test as the last entry.
   */
  private final ArrayList<String> tests = new ArrayList<>();
  private String currentTest;
  /**
   * State string ("PASSED" or "FAILED") of the most recent result, set by getResult and read by
   * setButtonTestsComplete when TalkBack is on.
   */
  private String result;
  private ImageView testIcon;
  private TextView testInstructions;
  private TextView testInstructionsExtra;
  private ImageView testStatusImage;
  private TextView testResultText;
  private TextView buttonsIntroText;
  private View view;
  private HealthAnalyticsEvent skipEvent;
  private final String TAG = "BUTTON_TEST";
  /**
   * True while the overlay or skip dialog is open; onResume uses it together with currentDialog to
   * show that dialog again after the fragment comes back.
   */
  private boolean isDialogShowing;
  private AlertDialog currentDialog;
  /**
   * Content observer on Settings.System, registered in onCreate and unregistered in onDestroy.
   */
  private AccessibilityOverride volumeUpDownAccessibilityOverride;
  /**
   * Only one timer exists at a time: every path that creates or finishes a test cancels the
   * previous one through cancelButtonTestTimer.
   */
  private CountDownTimer buttonTestTimer;

  @Override
  public void onClick(View v) {
    // For the four known test names setViewsForTest replaces this listener with a lambda that does
    // the same thing, and moveToNextTest or setButtonTestsComplete may later rewire the skip
    // button again.
    if (v.getId() == R.id.button_test_skip_button) {
      showSkipDialog();
    }
  }

  /**
   * Listens for ACTION_SCREEN_OFF, which a power button press sends, and turns it into a pass for
   * the power test.
   */
  public class PowerButtonEventsReceiver extends BroadcastReceiver {

    @SuppressLint("WakelockTimeout")
    @Override
    public void onReceive(Context context, Intent intent) {
      // Broadcasts received while another page is selected, or after the first accepted press, are
      // dropped.
      if (isSelected()) {
        if (powerButtonAlreadyPressed) {
          return;
        }
        if (currentTest.equals("button-power")) {
          // A screen-off that arrives while another app is on top is not counted as a press.
          if (isApplicationSentToBackground(ButtonTestFragment.this.context)) {
            return;
          }
          powerButtonAlreadyPressed = true;
          DiagnosticsSession.get(ButtonTestFragment.this.context).setHasReceivedPowerButton(true);
          PowerManager pm =
              (PowerManager) ButtonTestFragment.this.context.getSystemService(Context.POWER_SERVICE);

          if (pm != null) {
            // ACQUIRE_CAUSES_WAKEUP turns the screen back on as the lock is taken; releasing at
            // once, with reference counting off, leaves no lock held afterwards.
            int wakeLockFlags = PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP;
            PowerManager.WakeLock wl =
                pm.newWakeLock(wakeLockFlags, WAKELOCK_TAG);
            wl.setReferenceCounted(false);
            wl.acquire();
            wl.release();
          }
          setTestResultOk();
        }
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tests.clear();

    // A non-empty fragment argument wins over the part params. getArguments() must not be null
    // here.
    if (!TextUtils.isEmpty(getArguments().getString(BUTTON_TEST))) {
      tests.add(getArguments().getString(BUTTON_TEST));
    } else if (getPlayer().getPart().getParams().containsKey(BUTTON_TEST)) {
      tests.add(Objects.requireNonNull(getPlayer().getPart().getParams().get(BUTTON_TEST)).toString());
    }

    // The screen stays on while a test waits for a press; unSelected clears this flag.
    requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    volumeUpDownAccessibilityOverride =
        new AccessibilityOverride(context, new Handler(), getActivity());
    ContentResolver contentResolver = context.getContentResolver();
    // Passing true watches every URI under Settings.System, not just the root.
    contentResolver.registerContentObserver(
        Settings.System.CONTENT_URI, true, volumeUpDownAccessibilityOverride);
    // A new instance starts with no remembered dialog, so onResume has nothing to show again.
    isDialogShowing = false;
    currentDialog = null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_button_test, container, false);

    testStatusLayout = view.findViewById(R.id.test_status_layout);
    iconFrame = view.findViewById(R.id.test_progress_frame);
    buttonsIntroText = view.findViewById(R.id.button_intro_text);
    buttonsIntroText.setVisibility(View.VISIBLE);
    buttonsIntroText.setText(getString(R.string.health_checker__buttons_ok));
    testInstructions = view.findViewById(R.id.test_instructions);
    testInstructionsExtra = view.findViewById(R.id.test_instructions_extra);
    testStatusImage = view.findViewById(R.id.statusImage);
    testResultText = view.findViewById(R.id.statusTextView);
    testIcon = view.findViewById(R.id.test_icon);
    skipButton = view.findViewById(R.id.button_test_skip_button);
    skipButton.setOnClickListener(this);
    // Needs at least one test name from onCreate; on an empty list get(0) throws.
    currentTest = tests.get(0);
    setViewsForTest(currentTest);

    return view;
  }

  @Override
  public void onDestroy() {
    // Undoes the registration made in onCreate.
    context.getContentResolver().unregisterContentObserver(volumeUpDownAccessibilityOverride);
    try {
      // The power receiver may never have been registered, or unSelected may already have removed
      // it; the resulting IllegalArgumentException is ignored.
      context.unregisterReceiver(powerButtonEventsReceiver);
    } catch (IllegalArgumentException exception) {
      // Ignore any errors if the receiver was not registered properly.
    }
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onPause() {
    super.onPause();
    cancelButtonTestTimer();
    if (isSelected()) {
      // Posted to the current thread's looper and run 100 ms later, so the check sees the app's
      // state after the pause has taken effect.
      Handler backgroundHandler = new Handler(Looper.myLooper());
      backgroundHandler.postDelayed(
          () -> {
            // Intent specifies that this is home key press
            if (currentTest.equals("button-home") && isApplicationSentToBackground(context)) {
              // Leaving the app counts as a home press only when the last close-system-dialogs
              // reason was the home key; other ways of going to the background do not pass.
              if (homeButtonIntentReason.equalsIgnoreCase(HOMEKEYREASON)) {
                // setResultOk publishes the pass without touching the views, because the app is
                // not visible at this point.
                setResultOk();
                Intent intent = new Intent(context, HomeButtonWaitService.class);
                // From Android O on, a service started from the background must be started as a
                // foreground service.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                  context.startForegroundService(intent);
                } else {
                  context.startService(intent);
                }
                DiagnosticsSession.get(context).setHasReceivedHomeButton(true);
                // Brings the app's launcher activity back to the front so the flow continues after
                // the home press.
                Intent launchIntent =
                    context
                        .getPackageManager()
                        .getLaunchIntentForPackage(context.getPackageName());
                context.startActivity(launchIntent);
              }
            }
          },
          100);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Set by the power receiver, so when the user returns after the screen turned off, the result
    // text can take TalkBack focus.
    boolean pressedPower = DiagnosticsSession.get(context).hasReceivedPowerButton();
    if (currentTest.equals("button-power")
        && pressedPower
        && testResultText.getVisibility() == View.VISIBLE
        && AccessibilityOverride.isTalkBackEnabled(context)) {
      // The 100 ms delay lets the view finish resuming before accessibility focus is moved and a
      // selection event is sent.
      view.postDelayed(
          () -> {
            testResultText.setFocusable(true);
            testResultText.setFocusableInTouchMode(true);
            testResultText.requestFocus();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
              testResultText.setScreenReaderFocusable(true);
            }
            testResultText.performAccessibilityAction(
                AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
            testResultText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
          },
          100);
    }
    if (isSelected()) {
      if (skipButton != null) {
        skipButton.setEnabled(true);
      }
      setKeyListeners();
      // Dismissing and showing again brings back a dialog that was open when the fragment paused,
      // with the button colours applied once more.
      if (isDialogShowing && currentDialog != null) {
        FirebaseColor.applyColorToAlertButtons(currentDialog);
        currentDialog.dismiss();
        currentDialog.show();
      }
      // runTest only marks the test as run; the listeners and timer it relies on were just set up
      // by setKeyListeners.
      runTest(currentTest);
    }
  }

  private void runTest(String test) {
    // Does nothing when the fragment is detached, so moveToNextTest callbacks that fire late write
    // nothing.
    if (isAdded()) {
      currentTest = test;

      // Record which test has been run
      markTestAsRun(test);
    }
  }

  @SuppressLint("NewApi")
  private void setKeyListeners() {
    // Giving the skip button focus makes sure a focused view exists to receive hardware key
    // events.
    skipButton.requestFocus();

    // Every visible view sends its keys to handleKeyEvent, so a press is caught whichever view has
    // focus.
    view.setOnKeyListener(
        (v, keyCode, event) -> {
          return handleKeyEvent(v, keyCode, event);
        });

    iconFrame.setOnKeyListener(
        (v, keyCode, event) -> {
          return handleKeyEvent(v, keyCode, event);
        });
    testStatusLayout.setOnKeyListener(
        (v, keyCode, event) -> {
          return handleKeyEvent(v, keyCode, event);
        });

    testInstructionsExtra.setOnKeyListener(
        (v, keyCode, event) -> {
          return handleKeyEvent(v, keyCode, event);
        });

    testInstructions.setOnKeyListener(
        (v, keyCode, event) -> {
          return handleKeyEvent(v, keyCode, event);
        });

    buttonsIntroText.setOnKeyListener(
        (v, keyCode, event) -> {
          return handleKeyEvent(v, keyCode, event);
        });

    testResultText.setOnKeyListener(
        (v, keyCode, event) -> {
          return handleKeyEvent(v, keyCode, event);
        });

    skipButton.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));

    SettingsAdapter settingsAdapter = new SettingsAdapter(context);
    // Clears stored volume press flags so a press from an earlier run cannot pass this one at the
    // first tick.
    settingsAdapter.setIsVolumeDownPressed(false);
    settingsAdapter.setIsVolumeUpPressed(false);
    // Cancelling first means calling this again, for example from onResume and then selected,
    // never leaves two timers running.
    cancelButtonTestTimer();
    // 90000 ms in all, ticking every 1000 ms, so onFinish comes after about 90 ticks if nothing
    // cancels the timer.
    buttonTestTimer = new CountDownTimer(90000, 1000) {
      public void onTick(long millisUntilFinished) {
        // Only the volume tests are polled here. For power and home the ticks do nothing, and
        // onFinish still opens the skip dialog after 90 s unless the timer is cancelled first.
        if (currentTest.equals("button-volume-down")) {
          // Reads the flag that SettingsAdapter stores, which may be set outside this fragment's
          // key listeners, so a volume press still passes when no view here receives the key.
          boolean isVolumeDownPresses =
              new SettingsAdapter(context).getIsVolumeDownPressed();
          if (isVolumeDownPresses) {
            setTestResultOk();
            cancel();
          }
        } else if (currentTest.equals("button-volume-up")) {
          boolean isVolumeUpPresses =
              new SettingsAdapter(context).getIsVolumeUpPressed();
          if (isVolumeUpPresses) {
            setTestResultOk();
            cancel();
          }
        }
      }

      public void onFinish() {
        showSkipDialog();
      }
    };
    buttonTestTimer.start();
  }

  private void cancelButtonTestTimer() {
    // Safe to call before any timer was created.
    if (buttonTestTimer != null) {
      buttonTestTimer.cancel();
    }
  }

  @SuppressLint("NewApi")
  private boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_VOLUME_UP:
        if (getCurrentTest().equals("button-volume-up")) {
          // Removing the listeners before setting the result keeps a held or repeated key from
          // passing the test a second time through these views.
          iconFrame.setOnKeyListener(null);
          testInstructionsExtra.setOnKeyListener(null);
          testInstructions.setOnKeyListener(null);
          testResultText.setOnKeyListener(null);
          buttonsIntroText.setOnKeyListener(null);
          skipButton.setOnKeyListener(null);
          setTestResultOk();
          return true;
        } else {
          return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event);
        }

      case KeyEvent.KEYCODE_VOLUME_DOWN:
        if (getCurrentTest().equals("button-volume-down")) {
          iconFrame.setOnKeyListener(null);
          testResultText.setOnKeyListener(null);
          testInstructionsExtra.setOnKeyListener(null);
          testInstructions.setOnKeyListener(null);
          buttonsIntroText.setOnKeyListener(null);
          skipButton.setOnKeyListener(null);
          setTestResultOk();
          return true;
        } else {
          return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event);
        }

      default:
        return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event);
    }
  }

  private String getCurrentTest() {
    return currentTest;
  }
  @Override
  public void selected() {
    super.selected();
    // The power receiver is recreated and the press guard reset on each selection, so the test can
    // be taken again after unSelected.
    if (currentTest.equals("button-power")) {
      powerButtonAlreadyPressed = false;
      powerButtonEventsReceiver = new PowerButtonEventsReceiver();
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_SCREEN_OFF);
      context.registerReceiver(powerButtonEventsReceiver, filter);
    }

    // The overlay permission dialog is shown first, then a receiver is registered that only
    // records the reason extra for onPause to check.
    if (currentTest.equals("button-home")) {
      showAskOverlayDialog();
      homeButtonBroadcastReceiver =
          new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
              // Broadcasts without a reason leave the last stored reason unchanged.
              if (intent.getStringExtra(INTENTREASON) != null) {
                homeButtonIntentReason = intent.getStringExtra(INTENTREASON);
              }
            }
          };
      context.registerReceiver(
          homeButtonBroadcastReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
    requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Calls the onResume path directly so key listeners, the timer and the run marker start at
    // selection, not only on a real resume.
    onResume();
    // Hidden after onResume so no earlier result is shown when the test starts.
    testStatusLayout.setVisibility(View.INVISIBLE);
    sendTestStartedEvent(currentTest);
  }

  private void showAskOverlayDialog() {
    // The permission check runs only on API 25 and above; on lower versions no dialog is shown and
    // isDialogShowing stays false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
      if (!Settings.canDrawOverlays(context)) {
        isDialogShowing = true;
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(),
            R.style.AppCompatAlertDialogStyle)
            .setCancelable(false)
            .setTitle(getString(R.string.health_checker__permission_required_title))
            .setMessage(getString(R.string.health_checker__overlay_permission_dialog))
            .setPositiveButton(
                getString(R.string.common__ok_upper),
                (dialog, which) -> {
                  // Opens the system overlay permission screen for this package; the user comes
                  // back through onResume.
                  Intent intent = new Intent();
                  Uri uri =
                      Uri.fromParts("package", context.getPackageName(), null);
                  intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                  intent.setData(uri);
                  isDialogShowing = false;
                  dialog.dismiss();
                  startActivity(intent);
                });

        // The skip choice appears only when the showSkipButtonInTests resource is true.
        if (context.getResources().getBoolean(R.bool.showSkipButtonInTests)) {
          builder.setNegativeButton(
              getString(R.string.health_checker__skip_test),
              (dialog, which) -> {
                // Records the home test as skipped, logs the skip and moves past this page without
                // a pass or fail.
                setResultStateOnSkip(context, TestResultType.DEVICE_BUTTON_HOME);
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.HOME_TEST_SKIP);
                isDialogShowing = false;
                dialog.dismiss();
                getPlayer().nav().goNext();
              });
        }
        final AlertDialog dialog = builder.create();
        // The dialog cannot be cancelled by back or an outside tap, so it closes only through one
        // of its buttons.
        dialog.setCanceledOnTouchOutside(false);
        currentDialog = dialog;
        dialog.show();
        FirebaseColor.applyColorToAlertButtons(dialog);
      }
    }
  }

  /**
   * Shows the green tick and success text, hides the extra instructions, logs completion, then
   * hands off to setResultOk to publish and advance.
   */
  public void setTestResultOk() {
    testStatusLayout.setVisibility(View.VISIBLE);
    testStatusImage.setImageResource(R.drawable.ic_tick_green);
    testResultText.setText(context.getString(R.string.health_checker__nice_work));
    testInstructionsExtra.setVisibility(View.GONE);
    sendTestCompleteEvent(currentTest);
    setResultOk();
  }

  @Override
  public void unSelected() {
    super.unSelected();
    // Stops the timer first so its onFinish cannot open the skip dialog on a page that is no
    // longer shown.
    cancelButtonTestTimer();
    requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // Each receiver is unregistered only for the test that registered it; an
    // IllegalArgumentException, as when it was never registered, is printed and ignored.
    if (currentTest.equals("button-power")) {
      try {
        context.unregisterReceiver(powerButtonEventsReceiver);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }
    }

    if (currentTest.equals("button-home")) {
      try {
        context.unregisterReceiver(homeButtonBroadcastReceiver);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }
    }
  }

  private void setResultOk() {
    // Stopping the timer keeps a late tick or onFinish from acting on a test that has already
    // passed.
    cancelButtonTestTimer();

    int whichTest = -1;
    TestResult homeButtonTestResult = null;
    TestResult powerButtonTestResult = null;
    TestResult volumeDownButtonTestResult = null;
    TestResult volumeUpButtonTestResult =  null;
    // Maps the test name to an index: home 0, volume up 1, volume down 2, power 3; any other name
    // leaves -1 and nothing is published.
    switch (currentTest) {
      case "button-home":
        whichTest = 0;
        break;
      case "button-volume-up":
        whichTest = 1;
        break;
      case "button-volume-down":
        whichTest = 2;
        break;
      case "button-power":
        whichTest = 3;
        break;
      default:
        break;
    }

    // Only the result for the current test is built, published with state PASSED; the other three
    // stay null for getResult.
    switch (whichTest) {
      case 0:
        homeButtonTestResult = new TestResult(TestResultType.DEVICE_BUTTON_HOME);
        homeButtonTestResult.setState("PASSED");
        TestResultBus.onTestResult(homeButtonTestResult);
        break;
      case 1:
        volumeUpButtonTestResult = new TestResult(TestResultType.DEVICE_BUTTON_VOLUME_UP);
        volumeUpButtonTestResult.setState("PASSED");
        TestResultBus.onTestResult(volumeUpButtonTestResult);
        break;
      case 2:
        volumeDownButtonTestResult = new TestResult(TestResultType.DEVICE_BUTTON_VOLUME_DOWN);
        volumeDownButtonTestResult.setState("PASSED");
        TestResultBus.onTestResult(volumeDownButtonTestResult);
        break;
      case 3:
        powerButtonTestResult = new TestResult(TestResultType.DEVICE_BUTTON_POWER);
        powerButtonTestResult.setState("PASSED");
        TestResultBus.onTestResult(powerButtonTestResult);
        break;
      default:
        break;
    }
    // With "button-power" the index is 3, so only powerButtonTestResult is set and getResult
    // stores "PASSED" in result before moving on.
    getResult(volumeUpButtonTestResult, volumeDownButtonTestResult, powerButtonTestResult, homeButtonTestResult);
    moveToNextTest();
  }

  private void getResult(TestResult volumeUpButtonTestResult, TestResult volumeDownButtonTestResult,
      TestResult powerButtonTestResult, TestResult homeButtonTestResult) {
    // Reads the state from the one argument that matches currentTest; a name outside the four
    // cases leaves result as it was.
    switch (currentTest) {
      case "button-volume-up":
        result = volumeUpButtonTestResult.getState();
        break;
      case "button-volume-down":
        result = volumeDownButtonTestResult.getState();
        break;
      case "button-power":
        result = powerButtonTestResult.getState();
        break;
      case "button-home":
        result = homeButtonTestResult.getState();
        break;
    }
    Log.d(TAG, currentTest + " " + result);
  }

  /**
   * Shows the red cross and failure text, publishes a FAILED result the same way setResultOk
   * publishes PASSED, and logs completion; it does not advance, so callers call moveToNextTest
   * afterwards.
   */
  private void setTestResultFail() {
    testStatusLayout.setVisibility(View.VISIBLE);
    testStatusImage.setImageResource(R.drawable.ic_x_red);
    testResultText.setText(context.getString(R.string.health_checker__test_result_fail));
    testInstructionsExtra.setVisibility(View.GONE);

    int whichTest = -1;
    TestResult homeButtonTestResult = null;
    TestResult powerButtonTestResult = null;
    TestResult volumeDownButtonTestResult = null;
    TestResult volumeUpButtonTestResult =  null;
    switch (currentTest) {

      case "button-home":
        whichTest = 0;
        break;
      case "button-volume-up":
        whichTest = 1;
        break;
      case "button-volume-down":
        whichTest = 2;
        break;
      case "button-power":
        whichTest = 3;
        break;
      default:
        break;
    }

    // For "button-volume-down" the index is 2, so a DEVICE_BUTTON_VOLUME_DOWN result with state
    // FAILED is published and getResult stores "FAILED".
    switch (whichTest) {
      case 0:
        homeButtonTestResult = new TestResult(TestResultType.DEVICE_BUTTON_HOME);
        homeButtonTestResult.setState("FAILED");
        TestResultBus.onTestResult(homeButtonTestResult);
        break;
      case 1:
        volumeUpButtonTestResult = new TestResult(TestResultType.DEVICE_BUTTON_VOLUME_UP);
        volumeUpButtonTestResult.setState("FAILED");
        TestResultBus.onTestResult(volumeUpButtonTestResult);
        break;
      case 2:
        volumeDownButtonTestResult = new TestResult(TestResultType.DEVICE_BUTTON_VOLUME_DOWN);
        volumeDownButtonTestResult.setState("FAILED");
        TestResultBus.onTestResult(volumeDownButtonTestResult);
        break;
      case 3:
        powerButtonTestResult = new TestResult(TestResultType.DEVICE_BUTTON_POWER);
        powerButtonTestResult.setState("FAILED");
        TestResultBus.onTestResult(powerButtonTestResult);
        break;
      default:
        break;
    }
    getResult(volumeUpButtonTestResult, volumeDownButtonTestResult, powerButtonTestResult, homeButtonTestResult);
    sendTestCompleteEvent(currentTest);
  }

  @SuppressLint("NewApi")
  private void setViewsForTest(String test) {
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) testIcon.getLayoutParams();
    DisplayMetrics displayMetrics = new DisplayMetrics();

    WindowManager windowManager =
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
    Display display = windowManager.getDefaultDisplay();

    display.getMetrics(displayMetrics);

    switch (test) {
      case "button-volume-up":
        // In the retail trade flow the intro text is shown for the volume up test.
        if (context.getResources().getBoolean(R.bool.isRetailTradeFlow)) {
          buttonsIntroText.setVisibility(View.VISIBLE);
        }
        MarkdownParser volumeUpText = new MarkdownParser();
        // The markdown instructions are turned into HTML with the highlight colour, then into
        // styled text by Html.fromHtml.
        String volumeUpTextHTML =
            volumeUpText.getHTMLFromMarkdown(
                context.getString(R.string.health_checker__press_volume_up_mdown),
                ResourcesCompat.getColor(
                    getResources(), R.color.test_instruction_highlight_color, null));

        testInstructions.setText(Html.fromHtml(volumeUpTextHTML));
        // The volume tests have no extra line; clearing it and making it unfocusable for screen
        // readers keeps TalkBack from stopping on an empty view.
        testInstructionsExtra.setText("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          testInstructionsExtra.setScreenReaderFocusable(false);
        }
        testIcon.setImageDrawable(
            VectorDrawableCompat.create(getResources(), ICON_VOLUME_UP, null));
        testIcon.setContentDescription(
            context.getString(R.string.health_checker__volumeup_button_test));
        testStatusLayout.setVisibility(View.INVISIBLE);
        skipButton.setOnClickListener(v -> {
          showSkipDialog();
        });
        break;

      case "button-volume-down":
        MarkdownParser volumeDownText = new MarkdownParser();
        String volumeDownTextHTML =
            volumeDownText.getHTMLFromMarkdown(
                context.getString(R.string.health_checker__press_volume_down_mdown),
                ResourcesCompat.getColor(
                    getResources(), R.color.test_instruction_highlight_color, null));
        testInstructions.setText(Html.fromHtml(volumeDownTextHTML));
        testInstructionsExtra.setText("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          testInstructionsExtra.setScreenReaderFocusable(false);
        }
        testIcon.setImageDrawable(
            VectorDrawableCompat.create(getResources(), ICON_VOLUME_DOWN, null));
        testIcon.setContentDescription(
            context.getString(R.string.health_checker__volumedown_button_test));
        testStatusLayout.setVisibility(View.INVISIBLE);
        skipButton.setOnClickListener(v -> {
          showSkipDialog();
        });
        break;

      case "button-power":
        MarkdownParser powerButtonText = new MarkdownParser();
        String powerButtonHTML =
            powerButtonText.getHTMLFromMarkdown(
                context.getString(R.string.health_checker__press_power_mdown),
                ResourcesCompat.getColor(
                    getResources(), R.color.test_instruction_highlight_color, null));
        testInstructions.setText(Html.fromHtml(powerButtonHTML));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          // Only the power test makes the extra line screen-reader focusable, since its text warns
          // that the screen will turn off.
          testInstructionsExtra.setScreenReaderFocusable(true);
        }
        testInstructionsExtra.setVisibility(View.VISIBLE);
        testInstructionsExtra.setText(
            context.getString(R.string.health_checker__your_screen_will_turn_off));
        testIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), ICON_POWER, null));
        testIcon.setContentDescription(
            context.getString(R.string.health_checker__functioning_power_button_functions));
        testStatusLayout.setVisibility(View.INVISIBLE);
        skipButton.setOnClickListener(v -> {
          showSkipDialog();
        });
        break;

      case "button-home":
        MarkdownParser homeButtonText = new MarkdownParser();
        String homeButtonTextHTML =
            homeButtonText.getHTMLFromMarkdown(
                context.getString(R.string.health_checker__press_home_mdown),
                ResourcesCompat.getColor(
                    getResources(), R.color.test_instruction_highlight_color, null));
        testInstructions.setText(Html.fromHtml(homeButtonTextHTML));
        // The home test shows an extra line warning that the screen will go white.
        testInstructionsExtra.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          testInstructionsExtra.setScreenReaderFocusable(false);
        }
        testInstructionsExtra.setText(
            context.getString(R.string.health_checker__your_screen_will_go_white));
        testIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), ICON_HOME, null));
        testIcon.setContentDescription(
            context.getString(R.string.health_checker__functioning_home_button_functions));
        testStatusLayout.setVisibility(View.INVISIBLE);
        skipButton.setOnClickListener(v -> {
          showSkipDialog();
        });
        break;

      default:
        break;
    }
  }


  /* Send the analytics event for test log started */
  private void sendTestStartedEvent(String test) {
    // Names outside the four button tests log nothing.
    switch (test) {
      case "button-volume-up":
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.VOLUME_UP_TEST_STARTED);
        break;

      case "button-volume-down":
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.VOLUME_DOWN_TEST_STARTED);
        break;

      case "button-power":
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.POWER_TEST_STARTED);
        break;

      case "button-home":
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.HOME_TEST_STARTED);
        break;

      default:
        break;
    }
  }

  /* Set analytics event for test complete */
  private void sendTestCompleteEvent(String test) {
    // Names outside the four button tests log nothing.
    switch (test) {
      case "button-volume-up":
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.VOLUME_UP_TEST_COMPLETE);
        break;

      case "button-volume-down":
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.VOLUME_DOWN_TEST_COMPLETE);
        break;

      case "button-power":
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.POWER_TEST_COMPLETE);
        break;

      case "button-home":
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.HOME_TEST_COMPLETE);
        break;

      default:
        break;
    }
  }

  /* Fires the next test in the list - or if all tests a complete move on to the next part of the test screens. */
  private void moveToNextTest() {
    // Without TalkBack the flow goes on by itself 500 ms later; with TalkBack it waits for the
    // user.
    if (!AccessibilityOverride.isTalkBackEnabled(context)) {
      Handler handler = new Handler();
      handler.postDelayed(
          () -> {
            // With the single entry onCreate adds, indexOf gives 0 and size - 1 is 0, so this
            // always reaches setButtonTestsComplete.
            if (tests.indexOf(currentTest) < tests.size() - 1) {
              runTest(tests.get(tests.indexOf(currentTest) + 1));
            } else {
              setButtonTestsComplete();
            }
          },
          500);
    } else {
      if (tests.indexOf(currentTest) < tests.size() - 1) {
        // Under TalkBack, when more tests remain, the skip button becomes the way to start the
        // next one.
        skipButton.setOnClickListener(
            v -> {
              runTest(tests.get(tests.indexOf(currentTest) + 1));
            });
      } else {
        setButtonTestsComplete();
      }
      // Moves focus to the result text so TalkBack reads the outcome.
      testResultText.setFocusableInTouchMode(true);
      testResultText.requestFocus();
    }
  }

  /* All of the tests have been completed, so lest the user know, set the next screen. */
  private void setButtonTestsComplete() {
    // Resets currentTest to the first name so the fragment stays in a known state if it is shown
    // again.
    currentTest = tests.get(0);
    testInstructionsExtra.setVisibility(View.GONE);

    if (!AccessibilityOverride.isTalkBackEnabled(context)) {
      Runnable moveToNextScreen =
          new Runnable() {
            @Override
            public void run() {
              getPlayer().nav().goNext();
            }
          };
      // Without TalkBack the player goes to the next page 250 ms later, after the result has been
      // briefly shown.
      view.postDelayed(moveToNextScreen, 250);

    } else {
      // Under TalkBack the result screen stays, drawn from the stored state: "PASSED" shows the
      // tick, "FAILED" the cross, and any other value an inconclusive result.
      if (result.equals("PASSED")) {
        testStatusLayout.setVisibility(View.VISIBLE);
        testStatusImage.setImageResource(R.drawable.ic_tick_green);
        testResultText.setText(context.getString(R.string.health_checker__nice_work));
      } else if (result.equals("FAILED")) {
        testStatusLayout.setVisibility(View.VISIBLE);
        testStatusImage.setImageResource(R.drawable.ic_x_red);
        testResultText.setText(context.getString(R.string.health_checker__test_result_fail));
      } else {
        testStatusLayout.setVisibility(View.VISIBLE);
        testStatusImage.setImageResource(R.drawable.ic_indeterminate);
        testResultText.setText(context.getString(R.string.health_checker__inconclusive_result));
      }
      // The skip button now leaves the page, so the user moves on once the result has been read.
      skipButton.setOnClickListener(
          v -> {
            getPlayer().nav().goNext();
          });
    }
  }

  /* Method to handle user skipping the button tests */
  private void showSkipDialog() {
    String message, title;

    // Returns without a dialog when the fragment has no activity or no current test.
    if (getActivity() == null || TextUtils.isEmpty(currentTest)) {
      return;
    }

    // Picks the title, question and skip analytics event for the current test; an unknown name
    // gets empty texts and leaves skipEvent as it was.
    switch (currentTest) {
      case "button-volume-up":
        title = context.getString(R.string.health_checker__volume_up_review);
        message = context.getString(R.string.health_checker__did_you_volume_up);
        skipEvent = HealthAnalyticsEvent.VOLUME_UP_TEST_SKIP;
        break;

      case "button-volume-down":
        title = context.getString(R.string.health_checker__volume_down_review);
        message = context.getString(R.string.health_checker__did_you_volume_down);
        skipEvent = HealthAnalyticsEvent.VOLUME_DOWN_TEST_SKIP;
        break;

      case "button-power":
        title = context.getString(R.string.health_checker__power_review);
        message = context.getString(R.string.health_checker__did_you_press_power);
        skipEvent = HealthAnalyticsEvent.POWER_TEST_SKIP;
        break;

      case "button-home":
        title = context.getString(R.string.health_checker__home_review);
        message = context.getString(R.string.health_checker__did_you_press_home);
        skipEvent = HealthAnalyticsEvent.HOME_TEST_SKIP;
        break;

      default:
        title = message = "";
        break;
    }

    // Set before the dialog is built so onResume can bring it back if the app pauses while it is
    // open.
    isDialogShowing = true;
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),
        R.style.AppCompatAlertDialogStyle)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(
            getString(R.string.common__yes),
            (dialog, which) -> {
              // Yes records a FAILED result and then advances, since setTestResultFail does not
              // advance by itself.
              setTestResultFail();
              moveToNextTest();
              isDialogShowing = false;
              dialog.dismiss();
            })
        .setNegativeButton(
            getString(R.string.common__no),
            (dialog, which) -> {
              // No closes the dialog and gives control back to the test screen with the skip
              // button enabled.
              if(skipButton != null){
                skipButton.setEnabled(true);
              }
              isDialogShowing = false;
              dialog.dismiss();
            });
    // The skip choice appears only when the showSkipButtonInTests resource is true.
    if (getResources().getBoolean(R.bool.showSkipButtonInTests)) {
      alertDialog.setNeutralButton(
          getString(R.string.health_checker__skip_test),
          (dialog, which) -> {
            // findByTestName may return null, in which case no skip state is stored, but the skip
            // event is still logged and the player still moves on.
            TestResultType testResultType = TestResultType.findByTestName(currentTest);
            if (testResultType != null) {
              setResultStateOnSkip(context, testResultType);
            }
            AnalyticsLogger.logEvent(context, skipEvent);
            dialog.dismiss();
            getPlayer().nav().goNext();
          });
    }
    AlertDialog skipDialog = alertDialog.create();
    // Taps outside the dialog do not close it, so one of its buttons must be chosen.
    skipDialog.setCanceledOnTouchOutside(false);
    currentDialog = skipDialog;
    skipDialog.show();
    FirebaseColor.applyColorToAlertButtons(skipDialog);
  }

  /**
   * This method is used to determine if the app is in the background.
   *
   * @return true if the app is in the background, and false if it's in the foreground.
   */
  private boolean isApplicationSentToBackground(final Context context) {
    // Asks for the single top running task and compares its top activity's package with this app's
    // package.
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (am != null) {
      List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
      if (!tasks.isEmpty()) {
        ActivityManager.RunningTaskInfo topActivity = tasks.get(0);
        return !topActivity.topActivity.getPackageName().equals(context.getPackageName());
      }
    }
    // Returns false when no ActivityManager is available or no task is returned, so the app is
    // treated as being in the foreground.
    return false;
  }

  private void markTestAsRun(String test) {
    // Stores a persistent flag for each of the four tests; any other name stores nothing.
    TestStateStorage storage = new TestStateStorage(context);
    switch (test) {
      case "button-volume-up":
        storage.setVolumeUpTestRan(true);
        break;
      case "button-volume-down":
        storage.setVolumeDownTestRan(true);
        break;
      case "button-home":
        storage.setHomeButtonRan(true);
        break;
      case "button-power":
        storage.setPowerButtonRan(true);
        break;
    }
  }
}
