/*
 * A fault-report form screen. The user picks a fault code from a spinner, checks or unchecks
 * device tests, and can enter a purchase date and an issue description. The spinner is filled from
 * fault codes cached in FenlaLinPrefs; if that cache is empty, the codes are fetched through
 * FaultCodesWS, and success or failure is reported back through Hub event listeners. Submitting
 * checks the licence, validates the fields and confirms phone and location permissions, then
 * raises the fault events. The fault-report-sent callback then runs the checked tests as a
 * sequence or moves the player on. The views, `fenlaLinState` and `testViewIds` are shared state.
 * `onCreateView` must fill them before the spinner's selection listener maps fault codes to
 * checkboxes.
 */
package jaltaria.fenlalin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.utils.Alerts;
import com.fenvilix.common.utils.SnackBarProvider;
import com.fenvilix.features.license.LicensePinFragment;
import com.fenvilix.framework.dialog.ProgressDialog;
import com.fenvilix.framework.dialog.ProgressModalDialog;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.device.HealthCheckDeviceIdentifier;
import com.fenvilix.healthchecker.device.NoPermissionException;
import com.fenvilix.healthchecker.fenlalin.webservices.FaultCodesWS;
import com.fenvilix.healthchecker.fenlalin.webservices.FaultServicesController;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.FaultCodeDTO;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestNameDTO;
import com.fenvilix.healthchecker.fenlalin.webservices.events.FaultReportEvent;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.state.config.TestConfigParser;
import com.fenvilix.healthchecker.ui.plays.TestSequencePlay;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;

import app.prefs.FenlaLinPrefs;
import screens.TestScreenFragment;
import analytics.AnalyticsLogger;
import logging.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Acts as the fault-report-sent listener itself. `onStart` subscribes it to the
 * FaultServicesController events and `onStop` unsubscribes it, so `onEvent` can only arrive while
 * the fragment is started.
 */
public class FenlaLinFragment extends PlayerBaseFragment
        implements View.OnClickListener,
        FaultReportEvent.IFaultReportSentEvent {

  /**
   * Created in `onCreateView` before anything reads it. Until then it is null, so the validators
   * and `setupFaultCodeSpinner` must not run earlier.
   */
  public FenlaLinPrefs fenlaLinState;

  /**
   * Index of the last spinner selection, stored as a string. It stays empty until the first
   * `onItemSelected`. The drop-down view compares it with each row position to decide which row to
   * highlight.
   */
  public String selectedPosition = "";

  /**
   * Shown only while a real fault code is selected. The spinner listener hides it for the
   * placeholder at index 0.
   */
  public TextView spinnerLabel;

  /**
   * `onResume` disables this button on every resume and re-enables it two seconds later.
   */
  public Button submitButton;

  /**
   * The purchase date is filled only through the date picker. The issue text is saved into the
   * prefs by `submitFaultReport`.
   */
  public EditText purchaseDateField, issueField;

  /**
   * Holds the most recent permission-always-denied snackbar so that `unSelected` and the tap
   * handlers can dismiss it. The snackbar built in `showPermissionSnackbar` is local to that
   * method and is not kept here.
   */
  public Snackbar snackbar;

  /**
   * Inflated in `onCreateView`. Every `findViewById` in this class goes through it, so it must be
   * set before any of them runs.
   */
  public View rootView;

  /**
   * Passes straight away when the field is hidden or its validation is turned off. Otherwise it
   * needs non-empty text. A missing layout or field counts as invalid, so submission is blocked
   * rather than the check being skipped.
   */
  public final boolean isPurchaseDateValid() {

    if (fenlaLinState.isDatePurchaseHidden()) {
      return true;
    }

    if (fenlaLinState.isDatePurchaseValidationEnabled()) {
      TextInputLayout purchaseDateLayout = rootView.findViewById(R.id.purchaseDateLayout);
      if (purchaseDateLayout == null || purchaseDateField == null) {
        return false;
      }
      // On failure the error goes on the surrounding `TextInputLayout`, not on the EditText, so it
      // shows under the field's outline.
      if (TextUtils.isEmpty(purchaseDateField.getText().toString())) {
        purchaseDateLayout.setError(context.getString(R.string.fault_check__purchase_date_mandatory));
        return false;
      }
      // An empty string is written to remove a message left over from an earlier failed attempt
      // once the field is filled.
      purchaseDateLayout.setError("");
      return true;
    }

    return true;
  }

  /**
   * Follows the same rules as the purchase-date check, except that it reads the editable text. On
   * success it clears the error and falls through to the final `return true`.
   */
  public final boolean isIssueValid() {

    if (fenlaLinState.isDescriptionHidden()) {
      return true;
    }

    if (fenlaLinState.isDescriptionValidationEnabled()) {
      TextInputLayout issueInputLayout = rootView.findViewById(R.id.issueInputLayout);
      if (issueInputLayout == null) {
        return false;
      }
      if (issueField == null) {
        return false;
      }
      if (TextUtils.isEmpty(issueField.getEditableText().toString())) {
        issueInputLayout.setError(context.getString(R.string.fault_check__description_mandatory));
        return false;
      }
      issueInputLayout.setError("");
    }

    return true;
  }

  /**
   * Index 0 of the adapter is the placeholder entry. `ArrayAdapter` uses the position as the item
   * id, so an id of 0 or below means the placeholder or no selection at all. For example,
   * selecting the second real code gives id 2 and passes.
   */
  public final boolean isFaultCodeValid() {
    Spinner fenlaLinSpinner = rootView.findViewById(R.id.faultCodeSpinner);
    if (fenlaLinSpinner == null) {
      return false;
    }
    if (fenlaLinSpinner.getSelectedItemId() <= 0) {
      // The message is written into the spinner's selected row view itself, in red, replacing the
      // placeholder text. It stays there until the spinner rebinds that row through `getView`.
      TextView errorview = (TextView) fenlaLinSpinner.getSelectedView();
      errorview.setError(context.getString(R.string.fault_check__fault_code_mandatory));
      errorview.setTextColor(Color.RED);
      errorview.setText(context.getString(R.string.fault_check__fault_code_mandatory));
      return false;
    }
    return true;
  }

  /**
   * Puts one listener on the root, the scroll view, the form and each `CheckedTextView` directly
   * inside the form, so a tap anywhere outside the text fields closes the soft keyboard. Called
   * from `selected()`, so it runs again each time this part is selected.
   */
  @SuppressLint("ClickableViewAccessibility")
  public final void attachTouchListeners() {

    View.OnTouchListener tl = (view, event) -> onFormTouched(view, event);
    View root = rootView.findViewById(R.id.fenlalin_form_fragment_root_layout);
    root.setOnTouchListener(tl);
    View scroll = rootView.findViewById(R.id.scrollLayout);
    scroll.setOnTouchListener(tl);
    View form = rootView.findViewById(R.id.formLayout);
    form.setOnTouchListener(tl);
    View container = rootView.findViewById(R.id.formLayout);
    if (container == null) {
      return;
    }
    // Only direct children are walked. A checkbox nested inside another group within `formLayout`
    // gets no listener.
    if (container instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) container;
      for (int i = 0; i < group.getChildCount(); i++) {
        View child = group.getChildAt(i);
        if (child instanceof CheckedTextView) {
          CheckedTextView checkBox = (CheckedTextView) child;
          checkBox.setOnTouchListener(tl);
        }
      }
    }
  }

  /**
   * On `ACTION_DOWN` the keyboard is hidden, and control then falls into the empty `ACTION_UP`
   * case. Returning false leaves the event unconsumed, so scrolling and checkbox clicks still work
   * normally.
   */
  private boolean onFormTouched(View view, MotionEvent event) {

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        hideKeyboard();
      case MotionEvent.ACTION_UP:
    }

    return false;
  }

  /**
   * A modal dialog that cannot be cancelled by tapping outside it. The positive button only
   * dismisses it, and the neutral button starts the licence PIN flow in `openLicensePin`.
   */
  public final void showLicenceAlert(String title, String message) {
    final AlertDialog.Builder builder =
        new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(context.getText(R.string.common__cancel), (dialog, i) -> dialog.dismiss())
            .setNeutralButton(
                context.getText(R.string.common__enter_pin), (dialog, i) -> openLicensePin(dialog, i));

    final AlertDialog dialog = builder.create();
    dialog.show();
    // Colouring is applied after `show()` because an AlertDialog's buttons are only created once
    // it is shown.
    FirebaseColor.applyColorToAlertButtons(dialog);
  }

  /**
   * Sets every direct `CheckedTextView` child of the form to the given state. Each box is enabled
   * first, so the later `isEnabled()` test is always true and only visibility decides whether the
   * state changes. Boxes that are `GONE` keep their old state, and any lock set by a fault code is
   * lifted.
   */
  public final void setAllTestsChecked(boolean isChecked) {
    if (rootView == null) {
      return;
    }
    View container = rootView.findViewById(R.id.formLayout);
    if (container == null) {
      return;
    }
    if (container instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) container;
      for (int i = 0; i < group.getChildCount(); i++) {
        View child = group.getChildAt(i);
        if (child instanceof CheckedTextView) {
          CheckedTextView checkBox = (CheckedTextView) child;
          checkBox.setEnabled(true);
          if (checkBox.getVisibility() == View.VISIBLE && checkBox.isEnabled()) {
            checkBox.setChecked(isChecked);
          }
        }
      }
    }
  }

  /**
   * `CheckedTextView` does not toggle itself on click, so the toggle is done here. Toggling the
   * select-all box applies its new state to every visible box. Unchecking any other box clears
   * select-all, but checking the last unchecked box does not turn select-all back on.
   */
  @Override
  public void onClick(View v) {
    if (v instanceof CheckedTextView) {
      CheckedTextView checkedTextView = (CheckedTextView) v;
      checkedTextView.toggle();
      if (v.getId() == R.id.selectAllCheckedTextView) {
        boolean checked = checkedTextView.isChecked();
        setAllTestsChecked(checked);
      } else if (!checkedTextView.isChecked()) {
        ((CheckedTextView) rootView.findViewById(R.id.selectAllCheckedTextView)).setChecked(false);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A retained instance keeps these fields across configuration changes, but `onCreateView`
    // still runs again, so all view references and listeners are rebuilt.
    setRetainInstance(true);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    rootView = inflater.inflate(R.layout.fenlalin_form_fragment, container, false);
    // fenlaLinState must exist before loadFaultCodes, which reads the cached codes from it.
    fenlaLinState = new FenlaLinPrefs(context);
    fenlaLinState.setShowAutomatedTestsScreen(true);
    loadFaultCodes();

    // `configureTestVisibility`, called below, sets the glass checkbox visibility again from the
    // display-crack flag, and that later value is the one that remains.
    DiagnosticsSettingsAdapter state = new DiagnosticsSettingsAdapter(context);
    if (state.isMirrorTestEnabled() || state.isBuddyEnabled()) {
      rootView.findViewById(R.id.glassTestCheckedTextView).setVisibility(View.VISIBLE);
    } else {
      rootView.findViewById(R.id.glassTestCheckedTextView).setVisibility(View.GONE);
    }

    submitButton = rootView.findViewById(R.id.submitButton);

    if (submitButton != null) {
      submitButton.setOnClickListener(this::onSubmitClicked);
    }

    purchaseDateField = rootView.findViewById(R.id.purchaseDateText);
    spinnerLabel = rootView.findViewById(R.id.spinnerLabelTextView);
    TextInputLayout purchaseDateLayout = rootView.findViewById(R.id.purchaseDateLayout);
    TextInputLayout issueLayout = rootView.findViewById(R.id.issueInputLayout);

    // A hidden field is removed from the layout. A visible but optional field has the asterisk
    // stripped from its hint, so it does not read as mandatory.
    if (fenlaLinState.isDatePurchaseHidden()) {
      purchaseDateLayout.setVisibility(View.GONE);
    } else {
      purchaseDateLayout.setVisibility(View.VISIBLE);

      if (!fenlaLinState.isDatePurchaseValidationEnabled()) {
        purchaseDateLayout.setHint(
            getString(R.string.fault_check__form_purchase_date).replace("*", ""));
      }
    }

    if (fenlaLinState.isDescriptionHidden()) {
      issueLayout.setVisibility(View.GONE);
    } else {
      issueLayout.setVisibility(View.VISIBLE);

      if (!fenlaLinState.isDescriptionValidationEnabled()) {
        issueLayout.setHint(
            getString(R.string.fault_check__form_describe_issue).replace("*", ""));
      }
    }

    // No soft keyboard and no text selection are allowed on the date field, so the only way to
    // change its value is the picker.
    purchaseDateField.setShowSoftInputOnFocus(false);

    purchaseDateField.setTextIsSelectable(false);

    // Both a focus gain and a click open the picker. Each path hides the keyboard first.
    if (purchaseDateField != null) {
      purchaseDateField.setOnFocusChangeListener(this::onDateFocusChanged);
      purchaseDateField.setOnClickListener(this::onDateFieldClicked);
    }

    issueField = rootView.findViewById(R.id.issueText);

    // This must come before `setupFaultCodeSpinner`. The spinner's selection listener looks up
    // checkboxes through `testViewIds`, which `configureTestVisibility` fills.
    configureTestVisibility();
    setupFaultCodeSpinner();
    return rootView;
  }

  /**
   * For each test key it asks TestConfigParser whether the test is enabled. If so, it maps the key
   * to its checkbox id in `testViewIds` and shows the box; otherwise it hides the box. Several
   * keys share one view: seven keys map to the automated-tests box and four to the buttons box.
   * The automated box's visibility is never changed here.
   */
  public final void configureTestVisibility() {
    // A smallest width of 600dp or more counts as a tablet. For example, a 360dp device is not a
    // tablet, while a 600dp or 800dp device is.
    boolean isTablet =
        (context.getResources().getConfiguration().smallestScreenWidthDp >= 600);

    TelephonyManager manager =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    boolean hasTelephony = manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;

    // Clearing first means a repeated call reflects only the current configuration, without keys
    // left over from a previous run.
    testViewIds.clear();

    TestConfigParser configParser = new TestConfigParser();

    rootView.findViewById(R.id.automatedTestsCheckedTextView).setEnabled(true);
    // BLUETOOTH
    if (configParser.isTestEnabled(context, "detect-bluetooth")) {
      testViewIds.put(
          "detect-bluetooth", R.id.automatedTestsCheckedTextView);
    }
    // DETECT SIM
    if (configParser.isTestEnabled(context, "detect-sim")) {
      testViewIds.put("detect-sim", R.id.automatedTestsCheckedTextView);
    }
    // NETWORK - CELLULAR
    if (configParser.isTestEnabled(context, "network-cellular")) {
      testViewIds.put(
          "network-cellular", R.id.automatedTestsCheckedTextView);
    }
    // NETWORK - WIFI
    if (configParser.isTestEnabled(context, "network-wifi")) {
      testViewIds.put("network-wifi", R.id.automatedTestsCheckedTextView);
    }
    // SENSOR - ACCELEROMETER
    if (configParser.isTestEnabled(context, "sensor-accelerometer")) {
      testViewIds.put(
          "sensor-accelerometer", R.id.automatedTestsCheckedTextView);
    }
    // SENSOR - GYROSCOPE
    if (configParser.isTestEnabled(context, "sensor-gyroscope")) {
      testViewIds.put("sensor-gyroscope", R.id.automatedTestsCheckedTextView);
    }
    // SENSOR - MAGNETOMETER
    if (configParser.isTestEnabled(context, "sensor-magnetometer")) {
      testViewIds.put(
          "sensor-magnetometer", R.id.automatedTestsCheckedTextView);
    }

    // AUDIO - HEADPHONE
    if (configParser.isTestEnabled(context, "audio-headphone")) {
      testViewIds.put("audio-headphone", R.id.audioHeadphoneTestCheckedTextView);
      rootView.findViewById(R.id.audioHeadphoneTestCheckedTextView).setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.audioHeadphoneTestCheckedTextView).setEnabled(true);
    } else {
      rootView.findViewById(R.id.audioHeadphoneTestCheckedTextView).setVisibility(View.GONE);
    }

    // AUDIO - EARPIECE
    if (configParser.isTestEnabled(context, "audio-earpiece")
        && hasTelephony
        && !isTablet) {

      testViewIds.put("audio-earpiece", R.id.audioEarpieceTestCheckedTextView);
      rootView.findViewById(R.id.audioEarpieceTestCheckedTextView).setVisibility(View.VISIBLE);
    } else {
      rootView.findViewById(R.id.audioEarpieceTestCheckedTextView).setVisibility(View.GONE);
    }

    // AUDIO - SPEAKER
    if (configParser.isTestEnabled(context, "audio-speaker")) {
      testViewIds.put("audio-speaker", R.id.audioSpeakerTestCheckedTextView);
      rootView.findViewById(R.id.audioSpeakerTestCheckedTextView).setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.audioSpeakerTestCheckedTextView).setEnabled(true);
    } else {
      rootView.findViewById(R.id.audioSpeakerTestCheckedTextView).setVisibility(View.GONE);
    }

    // AUDIO - MICROPHONE
    if (configParser.isTestEnabled(context, "audio-microphone")) {
      testViewIds.put("audio-microphone", R.id.microphoneTestCheckedTextView);
      rootView.findViewById(R.id.microphoneTestCheckedTextView).setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.microphoneTestCheckedTextView).setEnabled(true);
    } else {
      rootView.findViewById(R.id.microphoneTestCheckedTextView).setVisibility(View.GONE);
    }

    // BATTERY - CHARGE
    if (configParser.isTestEnabled(context, "battery-charge")) {
      testViewIds.put(
          "battery-charge", R.id.batteryChargingCheckedTextView);
      rootView.findViewById(R.id.batteryChargingCheckedTextView).setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.batteryChargingCheckedTextView).setEnabled(true);
    } else {
      rootView.findViewById(R.id.batteryChargingCheckedTextView).setVisibility(View.GONE);
    }

    // BATTERY - HEALTH
    if (configParser.isTestEnabled(context, "battery-health")) {
      testViewIds.put("battery-health", R.id.batteryStatusTestCheckedTextView);
      rootView.findViewById(R.id.batteryStatusTestCheckedTextView).setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.batteryStatusTestCheckedTextView).setEnabled(true);
    } else {
      rootView.findViewById(R.id.batteryStatusTestCheckedTextView).setVisibility(View.GONE);
    }

    // BATTERY - DRAIN
    if (configParser.isTestEnabled(context, "battery-drain")) {
      testViewIds.put("battery-drain", R.id.batteryDrainTestCheckedTextView);
      rootView.findViewById(R.id.batteryDrainTestCheckedTextView).setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.batteryDrainTestCheckedTextView).setEnabled(true);
    } else {
      rootView.findViewById(R.id.batteryDrainTestCheckedTextView).setVisibility(View.GONE);
    }

    // BUTTON - ALL BUTTONS
    rootView.findViewById(R.id.buttonTestCheckedTextView).setEnabled(true);
    // BUTTON - HOME
    if (configParser.isTestEnabled(context, "button-home")) {
      testViewIds.put("button-home", R.id.buttonTestCheckedTextView);
      rootView.findViewById(R.id.buttonTestCheckedTextView).setVisibility(View.VISIBLE);
    } else {
      rootView.findViewById(R.id.buttonTestCheckedTextView).setVisibility(View.GONE);
    }
    // BUTTON - VOLUME UP
    if (configParser.isTestEnabled(context, "button-volume-up")) {
      testViewIds.put("button-volume-up", R.id.buttonTestCheckedTextView);
      rootView.findViewById(R.id.buttonTestCheckedTextView).setVisibility(View.VISIBLE);
    } else if (!testViewIds.containsValue(R.id.buttonTestCheckedTextView)) {
      rootView.findViewById(R.id.buttonTestCheckedTextView).setVisibility(View.GONE);
    }
    // BUTTON - VOLUME DOWN
    if (configParser.isTestEnabled(context, "button-volume-down")) {
      testViewIds.put("button-volume-down", R.id.buttonTestCheckedTextView);
      rootView.findViewById(R.id.buttonTestCheckedTextView).setVisibility(View.VISIBLE);
    } else if (!testViewIds.containsValue(R.id.buttonTestCheckedTextView)) {
      rootView.findViewById(R.id.buttonTestCheckedTextView).setVisibility(View.GONE);
    }
    // BUTTON - POWER
    if (configParser.isTestEnabled(context, "button-power")) {
      testViewIds.put("button-power", R.id.buttonTestCheckedTextView);
      rootView.findViewById(R.id.buttonTestCheckedTextView).setVisibility(View.VISIBLE);
    } else if (!testViewIds.containsValue(R.id.buttonTestCheckedTextView)) {
      rootView.findViewById(R.id.buttonTestCheckedTextView).setVisibility(View.GONE);
    }

    // CAMERA - BACK
    if (configParser.isTestEnabled(context, "camera-back")) {
      testViewIds.put("camera-back", R.id.cameraBackTestCheckedTextView);
      rootView.findViewById(R.id.cameraBackTestCheckedTextView).setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.cameraBackTestCheckedTextView).setEnabled(true);
    } else {
      rootView.findViewById(R.id.cameraBackTestCheckedTextView).setVisibility(View.GONE);
    }
    // CAMERA - FRONT
    if (configParser.isTestEnabled(context, "camera-front")) {
      testViewIds.put("camera-front", R.id.cameraFrontTestCheckedTextView);
      rootView.findViewById(R.id.cameraFrontTestCheckedTextView).setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.cameraFrontTestCheckedTextView).setEnabled(true);
    } else {
      rootView.findViewById(R.id.cameraFrontTestCheckedTextView).setVisibility(View.GONE);
    }
    // CAMERA - BACK FLASH
    if (configParser.isTestEnabled(context, "camera-back-flash")) {
      testViewIds.put(
          "camera-back-flash", R.id.cameraBackFlashTestCheckedTextView);
      rootView.findViewById(R.id.cameraBackFlashTestCheckedTextView).setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.cameraBackFlashTestCheckedTextView).setEnabled(true);
    } else {
      rootView.findViewById(R.id.cameraBackFlashTestCheckedTextView).setVisibility(View.GONE);
    }
    // CAMERA - FRONT FLASH
    if (configParser.isTestEnabled(context, "camera-front-flash")) {
      testViewIds.put(
          "camera-front-flash", R.id.cameraFrontFlashTestCheckedTextView);
      rootView.findViewById(R.id.cameraFrontFlashTestCheckedTextView).setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.cameraFrontFlashTestCheckedTextView).setEnabled(true);
    } else {
      rootView.findViewById(R.id.cameraFrontFlashTestCheckedTextView).setVisibility(View.GONE);
    }

    // DISPLAY TOUCH
    if (configParser.isTestEnabled(context, "display-touch")) {
      testViewIds.put("display-touch", R.id.touchTestCheckedTextView);
      rootView.findViewById(R.id.touchTestCheckedTextView).setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.touchTestCheckedTextView).setEnabled(true);
    } else {
      rootView.findViewById(R.id.touchTestCheckedTextView).setVisibility(View.GONE);
    }
    // DISPLAY PIXEL
    if (configParser.isTestEnabled(context, "display-pixel")) {
      testViewIds.put("display-pixel", R.id.deadPixelsCheckedTextView);
      rootView.findViewById(R.id.deadPixelsCheckedTextView).setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.deadPixelsCheckedTextView).setEnabled(true);
    } else {
      rootView.findViewById(R.id.deadPixelsCheckedTextView).setVisibility(View.GONE);
    }
    // DISPLAY CRACK
    DiagnosticsSettingsAdapter state = new DiagnosticsSettingsAdapter(context);
    if (configParser.isTestEnabled(context, "display-crack")) {
      testViewIds.put("display-crack", R.id.glassTestCheckedTextView);
      state.setMirrorTestEnabled(true);
      rootView.findViewById(R.id.glassTestCheckedTextView).setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.glassTestCheckedTextView).setEnabled(true);
    } else {
      state.setMirrorTestEnabled(false);
      rootView.findViewById(R.id.glassTestCheckedTextView).setVisibility(View.GONE);
    }
  }

  /**
   * Both Hub listeners capture this fragment and use its views, so they are removed before the
   * view goes away. The fields are nulled so that the next `onCreateView` registers fresh ones
   * without removing them twice.
   */
  @Override
  public void onDestroyView() {

    if (faultCodesFailedEvent != null) {
      Hub.getInstance(context).events().unSubscribe(faultCodesFailedEvent);
      faultCodesFailedEvent = null;
    }
    if (faultCodesReceivedEvent != null) {
      Hub.getInstance(context).events().unSubscribe(faultCodesReceivedEvent);
      faultCodesReceivedEvent = null;
    }
    super.onDestroyView();
  }

  /**
   * Registered in `loadFaultCodes` on every view creation. It reacts only while the fragment is
   * selected and added.
   */
  private FaultCodesWS.IFaultCodesFailedEvent faultCodesFailedEvent;

  /**
   * Stays null when cached fault codes already exist, because then no fetch happens.
   */
  private FaultCodesWS.IFaultCodesReceivedEvent faultCodesReceivedEvent;

  /**
   * Maps a test name from the configuration to the id of the checkbox that represents it. One id
   * can appear under several names. It is rebuilt by `configureTestVisibility` and read by
   * `findTestCheckBox` and the button-visibility checks.
   */
  public final Hashtable<String, Integer> testViewIds = new Hashtable<>();

  /**
   * Always subscribes the failure listener. The received listener, the progress dialog and the
   * fetch are only set up when the prefs hold no fault codes. When the cache is already filled,
   * `setupFaultCodeSpinner` in `onCreateView` fills the spinner directly.
   */
  public final void loadFaultCodes() {
    faultCodesFailedEvent = (context, errorText) -> onFaultCodesFailed(context, errorText);
    Hub.getInstance(context)
        .events()
        .subscribe(faultCodesFailedEvent);
    if (fenlaLinState.getFaultCodes().isEmpty()) {
      // If no fault codes loaded then try and retrieve them
      faultCodesReceivedEvent =
              new FaultCodesWS.IFaultCodesReceivedEvent() {
                @Override
                public void onEvent(Context context) {
                  Log.d("FenlaLin", "FaultCodes Received Event");
                  // Only when the fragment is selected and attached does the listener rebuild the
                  // spinner and unsubscribe itself. Otherwise it stays subscribed until
                  // `onDestroyView` removes it.
                  if (isSelected() && isAdded()) {
                    ProgressDialog.remove(getPlayer().getActivity().getSupportFragmentManager());
                    // Rebuilding the adapter reads the fault codes again from the prefs, which now
                    // hold the fetched list.
                    setupFaultCodeSpinner();
                    Hub.getInstance(context).events().unSubscribe(this);
                  }
                }
              };
      Hub.getInstance(context).events().subscribe(faultCodesReceivedEvent);

      // The progress dialog goes on the player activity's fragment manager. It is removed there by
      // the received listener, retry or exit.
      ProgressDialog.add(getPlayer().getActivity().getSupportFragmentManager());
      FaultCodesWS faultCodesWS = new FaultCodesWS(context);
      faultCodesWS.scheduleFetch();
    }
  }

  /**
   * Shows the error text with Retry and Exit buttons, but only while the fragment is selected and
   * added. If the failure arrives at any other time, no dialog is shown.
   */
  private void onFaultCodesFailed(Context context, String errorText) {
    Logger.log("FaultCodes Failed Event");
    if (isSelected() && isAdded()) {
      new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
          .setMessage(errorText)
          .setPositiveButton(
              context.getString(R.string.common__retry).toUpperCase(),
              (dialog, i) -> retryFaultCodes(context, dialog, i))
          .setNegativeButton(
              context.getString(R.string.health_checker__exit_upper),
              (dialog, i) -> onExitChosen(dialog, i))
          .show();
    }
  }

  /**
   * Sends the clicks of each direct `CheckedTextView` child of the form to `onClick`. It is re-run
   * on each `selected()`, after returning early if the view or form is missing.
   */
  public final void attachCheckBoxClickListeners() {
    if (rootView == null) {
      return;
    }

    View container = rootView.findViewById(R.id.formLayout);
    if (container == null) {
      return;
    }

    if (container instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) container;
      for (int i = 0; i < group.getChildCount(); i++) {
        View child = group.getChildAt(i);
        if (child instanceof CheckedTextView) {
          CheckedTextView checkBox = (CheckedTextView) child;
          checkBox.setFocusable(true);
          checkBox.setOnClickListener(this);
        }
      }
    }
  }

  /**
   * Builds the adapter from the cached fault codes with a placeholder inserted at index 0, so real
   * codes sit at positions 1 to n. Each row's text comes from looking up the code's CMS key as a
   * string resource name. When no resource matches, `getIdentifier` returns 0 and the raw key is
   * shown instead.
   */
  public final void setupFaultCodeSpinner() {
    FaultCodeDTO defaultCode = new FaultCodeDTO("fault_check__form_fault_code");
    List<FaultCodeDTO> faultCodes = fenlaLinState.getFaultCodes();
    faultCodes.add(0, defaultCode);

    ArrayAdapter<FaultCodeDTO> faultCodeArrayAdapter =
        new ArrayAdapter<FaultCodeDTO>(
            context, android.R.layout.simple_spinner_item, faultCodes) {
          @Override
          public View getDropDownView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater =
                (LayoutInflater)
                    getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert inflater != null;
            // A new row view is inflated for every call and `convertView` is not reused, so every
            // drop-down row is built from scratch.
            View viewDropDownView =
                inflater.inflate(R.layout.spinner_dropdrown_item, parent, false);
            TextView dropDownItem = viewDropDownView.findViewById(R.id.dropdown_item);

            if (dropDownItem != null) {
              int resId =
                  context
                      .getResources()
                      .getIdentifier(
                          faultCodes.get(position).getFaultcodeCMSKey(),
                          "string",
                          context.getPackageName());
              String faultCodeText =
                  (resId != 0)
                      ? context.getString(resId)
                      : faultCodes.get(position).getFaultcodeCMSKey();
              dropDownItem.setText(faultCodeText);

              // Before any selection, every row hides its check mark. After a selection, only the
              // row whose position equals `selectedPosition` gets the highlight background and
              // keeps its check. For example, with "2" stored, row 2 is highlighted and all other
              // rows hide the check.
              if (selectedPosition.isEmpty()) {
                ImageView itemCheck = viewDropDownView.findViewById(R.id.dropdown_check);
                itemCheck.setVisibility(View.INVISIBLE);
              } else if (String.valueOf(position).equalsIgnoreCase(selectedPosition)) {
                ConstraintLayout layout = viewDropDownView.findViewById(R.id.wrap_section);
                layout.setBackgroundColor(
                    getResources().getColor(R.color.item_background));
              } else {
                ImageView itemCheck = viewDropDownView.findViewById(R.id.dropdown_check);
                itemCheck.setVisibility(View.INVISIBLE);
              }
            }

            return viewDropDownView;
          }

          @Override
          public View getView(int position, View convertView, ViewGroup parent) {
            // Starts from ArrayAdapter's default `text1` row, then overrides its text, its 14dp
            // size, its colour and its padding each time it is bound.
            View view = super.getView(position, convertView, parent);

            TextView tv =
                ((TextView) view.findViewById(android.R.id.text1));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            int resId =
                context
                    .getResources()
                    .getIdentifier(
                        faultCodes.get(position).getFaultcodeCMSKey(),
                        "string",
                        context.getPackageName());
            String faultCodeText =
                (resId != 0)
                    ? context.getString(resId)
                    : faultCodes.get(position).getFaultcodeCMSKey();
            tv.setText(faultCodeText);
            tv.setTextColor(
                FenlaLinFragment.this.getResources().getColor(R.color.main_body_text_color));
            tv.setPadding(0, 5, 5, 5);

            return view;
          }
        };

    Spinner spinner = rootView.findViewById(R.id.faultCodeSpinner);
    faultCodeArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
    spinner.setAdapter(faultCodeArrayAdapter);
    // A Spinner also reports its initial selection after an adapter is set, so this runs for the
    // placeholder at position 0 as well. In that case it hides the label and stores the
    // placeholder's key as the selected code.
    spinner.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(
              AdapterView<?> parent, View view, int pos, long id) {
            if (pos == 0) {
              spinnerLabel.setVisibility(View.INVISIBLE);
            } else {
              spinnerLabel.setVisibility(View.VISIBLE);
            }
            selectedPosition = String.valueOf(pos);

            FaultCodeDTO selectedCode = (FaultCodeDTO) parent.getItemAtPosition(pos);
            if (selectedCode != null) {
              fenlaLinState.setSelectedCode(selectedCode.getFaultcodeCMSKey());

              List<TestNameDTO> tests = selectedCode.getTestNameDTOS();

              // reset testCheckboxes
              setAllTestsChecked(false);

              if (tests != null) {
                for (TestNameDTO test : tests) {
                  CheckedTextView checkBox = findTestCheckBox(test.getTestName());
                  if (checkBox != null) {
                    checkBox.setChecked(true);
                    checkBox.setEnabled(fenlaLinState.isTestSelectionEnabled());
                  }
                }
              }
            }
          }

          @Override
          public void onNothingSelected(AdapterView<?> adapterView) {}
        });
  }

  /**
   * Returns null for a name that is not in `testViewIds`, such as a test disabled in the
   * configuration, or when the view is absent. Names that share an id return the same box; for
   * example, "network-wifi" and "detect-sim" both return the automated-tests box.
   */
  public final CheckedTextView findTestCheckBox(String testName) {

    if (testViewIds.containsKey(testName)) {
      if (rootView.findViewById(testViewIds.get(testName)) == null) {
        return null;
      }
      return rootView.findViewById(testViewIds.get(testName));
    }

    return null;
  }

  public final void hideKeyboard() {

    InputMethodManager imm =
        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

    if (imm != null) {
      // Uses the root view's window token, so it works no matter which field currently holds
      // focus.
      imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }
  }

  /**
   * Any picker already registered under the "datePicker" tag is removed in the same transaction
   * that shows the new one. The picker receives the date field through a `WeakReference`, so it
   * does not hold a strong reference to the EditText.
   */
  public final void showDatePicker() {

    FragmentManager fm = getPlayer().getActivity().getSupportFragmentManager();
    FragmentTransaction t = fm.beginTransaction();
    Fragment prev = fm.findFragmentByTag("datePicker");
    if (prev != null) {
      t.remove(prev);
    }
    WeakReference<EditText> editTextReference = new WeakReference<>(purchaseDateField);
    DatePickerFragment datePickerDialogFragment =
        DatePickerFragment.newInstance(editTextReference);
    datePickerDialogFragment.show(t, "datePicker");
  }

  /**
   * A `NoPermissionException` from the IMEI capture is only printed, and the report is still
   * submitted. The description is read from the issue field even when that field is hidden. The
   * outcome comes back asynchronously through `onEvent`.
   */
  public final void submitFaultReport() {
    try {
      HealthCheckDeviceIdentifier.captureAndUploadIMEI(context);
    } catch (NoPermissionException e) {
      e.printStackTrace();
    }
    fenlaLinState.setFaultDesc(issueField.getEditableText().toString());
    AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.FENLALIN_FAULT_CODE_SELECTED);
    FaultServicesController.raiseFaultEvents(context);
  }

  /**
   * Both phone and location permission are required. If either is missing, an indefinite snackbar
   * explains why, and its OK action requests both together. Only when both are held does the
   * report go out immediately.
   */
  public final void checkPermissionsAndSubmit() {

    UserPermission phone = UserPermission.PHONE;
    UserPermission location = UserPermission.LOCATION;
    UserPermission.Builder builder = UserPermission.builder();
    builder.add(phone);
    builder.add(location);
    UserPermission[] permissions = builder.build();
    if (!PermissionHelper.hasPermission(context.getApplicationContext(), phone)
        || !PermissionHelper.hasPermission(context.getApplicationContext(), location)) {
      showPermissionSnackbar(
          getPlayer().getActivity(),
          context
              .getApplicationContext()
              .getString(R.string.health_checker__identify_device_permission),
          permissions,
          getResources().getColor(R.color.snackbar_action_text_color));
    } else {
      submitFaultReport();
    }
  }

  @Override
  public void onEvent(Context ctxt) {

    // Fault-report events can arrive while another part of the player is showing, so only the
    // selected fragment acts on them.
    if (!isSelected()) {
      return;
    }

    ProgressModalDialog.remove(requireActivity().getSupportFragmentManager());

    // Selected Tests screen
    if (!getSelectedTestTypes().isEmpty()) {
      TestSequencePlay testSequencePlay = new TestSequencePlay(getSelectedTestTypes(), TestScreenFragment.class);
      PlayerActivity.run(ctxt, testSequencePlay.getPlay(ctxt));
    } else {
      getPlayer().nav().goNext();
    }
  }

  /**
   * Stops at the first permission for which no rationale should be shown, which is the case both
   * when it is granted and when it is permanently denied. If both permissions are then held, the
   * report is submitted; otherwise an always-denied snackbar is shown for that permission. If
   * every permission still wants a rationale, nothing happens beyond the superclass call.
   */
  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {

    for (String permission : permissions) {

      if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)) {
        if (PermissionHelper.hasPermission(
                context.getApplicationContext(), UserPermission.PHONE)
            && PermissionHelper.hasPermission(
                context.getApplicationContext(), UserPermission.LOCATION)) {
          submitFaultReport();
        } else {
          if (permission.equals(UserPermission.LOCATION.getManifestPermission())) {
            snackbar =
                PermissionHelper.permissionAlwaysDeniedSnackbar(
                    getActivity(), UserPermission.LOCATION);
            assert snackbar != null;
            snackbar.setActionTextColor(context.getResources().getColor(R.color.snackbar_action_text_color));

            View snackbarView = snackbar.getView();
            snackbarView.setOnClickListener(v -> dismissLocationSnackbar(v));
          } else if (permission.equals(UserPermission.PHONE.getManifestPermission())) {
            snackbar =
                PermissionHelper.permissionAlwaysDeniedSnackbar(
                    getActivity(), UserPermission.PHONE);
            assert snackbar != null;
            snackbar.setActionTextColor(getResources().getColor(R.color.snackbar_action_text_color));

            View snackbarView = snackbar.getView();
            snackbarView.setOnClickListener(v -> dismissPhoneSnackbar(v));
          }
        }
        // The break means at most one submission or one snackbar per permission result.
        break;
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * The submit button is disabled on every resume and re-enabled after 2000 ms. The 1000 ms ticks
   * do nothing, so only `onFinish` matters.
   */
  @Override
  public void onResume() {

    super.onResume();
    styleButton(submitButton, false);
    // re-enable the submit button after two seconds
    CountDownTimer countDownTimer =
        new CountDownTimer(2000, 1000) {
          @Override
          public void onTick(long millisUntilFinished) {}

          @Override
          public void onFinish() {
            styleButton(submitButton, true);
          }
        };
    countDownTimer.start();
  }

  @Override
  public void onStart() {

    super.onStart();
    FaultServicesController.getEvents(context).subscribe(this);
  }

  @Override
  public void onStop() {

    super.onStop();
    FaultServicesController.getEvents(context).unSubscribe(this);
  }

  /**
   * The enabled state is applied first. The colour comes from the remote configuration when
   * customisation is on, and otherwise from `primary_color`.
   */
  public final void styleButton(Button button, boolean enable) {

    button.setEnabled(enable);
    int color = context.getResources().getColor(R.color.primary_color);
    FirebaseColor.detectButton(button, FirebaseColor.isCustomisable(context) ? FirebaseColor.configValues.getPrimaryColor() : color);
  }

  /**
   * Shows a registration alert when both registration flags are on and no licence PIN is stored.
   * The touch and click listeners are then attached again on every selection.
   */
  @Override
  public void selected() {

    super.selected();
    SettingsAdapter settings = new SettingsAdapter(context);
    if (getResources().getBoolean(R.bool.show_device_registration)
        && getResources().getBoolean(R.bool.show_account_registration)
        && TextUtils.isEmpty(settings.getLicensePin())) {
      Alerts.alertOkOnlyDialog(
          getActivity(),
          getPlayer(),
          getResources().getString(R.string.fault_check__bundle_registration),
          getResources().getString(R.string.fault_check__need_bundle_registration));
    }
    attachTouchListeners();
    attachCheckBoxClickListeners();
  }

  @Override
  public void unSelected() {

    super.unSelected();
    // Dismisses only the always-denied snackbar stored in the field; the permission-request
    // snackbar is not affected.
    if (snackbar != null) {
      snackbar.dismiss();
    }
  }

  /**
   * A box that is checked but hidden does not count. This keeps tests removed by the configuration
   * out of the run even if a fault code checked them earlier.
   */
  public final boolean isTestCheckBoxChecked(int viewId) {

    CheckedTextView checkBox = rootView.findViewById(viewId);
    return (checkBox != null
        && checkBox.getVisibility() == View.VISIBLE
        && checkBox.isChecked());
  }

  /**
   * The order of the returned list follows this chain of checks, not the order of the boxes in the
   * layout. An empty list means no tests run and the player advances.
   */
  public final List<TestType> getSelectedTestTypes() {

    List<TestType> selectedTypes = new ArrayList<>();
    if (isTestCheckBoxChecked(R.id.automatedTestsCheckedTextView)) {
      selectedTypes.add(TestType.DEVICE_AUTOMATIC_TESTS);
    }
    if (isTestCheckBoxChecked(R.id.touchTestCheckedTextView)) {
      selectedTypes.add(TestType.DEVICE_TOUCH);
    }
    if (isTestCheckBoxChecked(R.id.glassTestCheckedTextView)) {
      selectedTypes.add(TestType.DEVICE_MIRROR);
    }
    if (isTestCheckBoxChecked(R.id.deadPixelsCheckedTextView)) {
      selectedTypes.add(TestType.DEVICE_PIXELS);
    }
    if (isTestCheckBoxChecked(R.id.buttonTestCheckedTextView)) {
      selectedTypes.add(TestType.DEVICE_BUTTON_ALL_BUTTONS);
    }
    if (isTestCheckBoxChecked(R.id.audioSpeakerTestCheckedTextView)) {
      selectedTypes.add(TestType.DEVICE_AUDIO_SPEAKER);
    }
    if (isTestCheckBoxChecked(R.id.microphoneTestCheckedTextView)) {
      selectedTypes.add(TestType.DEVICE_MICROPHONE);
    }
    if (isTestCheckBoxChecked(R.id.audioEarpieceTestCheckedTextView)) {
      selectedTypes.add(TestType.DEVICE_AUDIO_EARPIECE);
    }
    if (isTestCheckBoxChecked(R.id.audioHeadphoneTestCheckedTextView)) {
      selectedTypes.add(TestType.DEVICE_AUDIO_HEADPHONE);
    }
    if (isTestCheckBoxChecked(R.id.cameraFrontTestCheckedTextView)) {
      selectedTypes.add(TestType.DEVICE_CAMERA_FRONT);
    }
    if (isTestCheckBoxChecked(R.id.cameraBackTestCheckedTextView)) {
      selectedTypes.add(TestType.DEVICE_CAMERA_BACK);
    }
    if (isTestCheckBoxChecked(R.id.cameraFrontFlashTestCheckedTextView)) {
      selectedTypes.add(TestType.DEVICE_CAMERA_FRONT_FLASH);
    }
    if (isTestCheckBoxChecked(R.id.cameraBackFlashTestCheckedTextView)) {
      selectedTypes.add(TestType.DEVICE_CAMERA_BACK_FLASH);
    }
    if (isTestCheckBoxChecked(R.id.batteryChargingCheckedTextView)) {
      selectedTypes.add(TestType.DEVICE_BATTERY_CHARGING);
    }
    if (isTestCheckBoxChecked(R.id.batteryStatusTestCheckedTextView)) {
      selectedTypes.add(TestType.DEVICE_BATTERY_STATUS);
    }
    if (isTestCheckBoxChecked(R.id.batteryDrainTestCheckedTextView)) {
      selectedTypes.add(TestType.DEVICE_BATTERY_DRAIN);
    }

    return selectedTypes;
  }

  /**
   * Registered by class on the licence PIN play in `openLicensePin`. On a valid key it repeats the
   * same field validation as the submit button. It reads everything through `fragment`, so that
   * field must point to a fragment whose view exists.
   */
  public class VerifyCompleteListener implements ICompleteEvent {

    public FenlaLinFragment fragment;

    @Override
    public void onEvent(Context context, IPlayer player, boolean validLicenceKey) {
      if (validLicenceKey) {
        Log.d("FaultForm", "VerifyCompleteEvent");

        SettingsAdapter settings = new SettingsAdapter(context);
        // Even when the event reports a valid key, the stored setting is checked again. If the
        // stored setting is not valid, nothing happens.
        if (settings.isLicenceKeyValid()) {
          if (fragment.isFaultCodeValid() && fragment.isIssueValid() && fragment.isPurchaseDateValid()) {
            fragment.checkPermissionsAndSubmit();
          } else {
            // On invalid input, scrolling to the top brings the error messages into view, just as
            // the submit path does.
            ScrollView scrollview = fragment.rootView.findViewById(R.id.scrollLayout);
            scrollview.fullScroll(ScrollView.FOCUS_UP);
          }
        }

      } else {
        // An invalid key sends the user back to the hub's home screen.
        Hub.getInstance(context).goHome();
      }
    }
  }

  /**
   * Removes the progress dialog only while the fragment is attached, but shuts down the player in
   * either case.
   */
  private void onExitChosen(DialogInterface dialog, int i) {

    dialog.dismiss();
    if (isAdded()) {
      ProgressDialog.remove(getPlayer().getActivity().getSupportFragmentManager());
    }
    getPlayer().nav().shutDown();
  }

  /**
   * Removes the progress dialog and fetches again without showing the dialog a second time. The
   * received listener from `loadFaultCodes` is still subscribed, so a successful retry still fills
   * the spinner.
   */
  private void retryFaultCodes(Context context, DialogInterface dialog, int i) {

    dialog.dismiss();
    if (isAdded()) {
      ProgressDialog.remove(getPlayer().getActivity().getSupportFragmentManager());
    }
    FaultCodesWS faultCodesWS = new FaultCodesWS(context);
    faultCodesWS.scheduleFetch();
  }

  /**
   * Both tap handlers dismiss whatever snackbar is currently stored in the field.
   */
  private void dismissPhoneSnackbar(View v) {
    snackbar.dismiss();
  }

  private void dismissLocationSnackbar(View v) {
    snackbar.dismiss();
  }

  /**
   * Static so that it needs only an activity. The snackbar stays until its OK action, and its text
   * may wrap to seven lines. OK dismisses it and then requests the permissions from a handler 400
   * ms later, instead of inside the click itself.
   */
  public static void showPermissionSnackbar(
      Activity context, String text, UserPermission[] permissions, int color) {
    Snackbar snackbar =
        SnackBarProvider.createSnackBar(
            context.findViewById(android.R.id.content), text, Snackbar.LENGTH_INDEFINITE);
    View view = snackbar.getView();
    snackbar.setActionTextColor(color);
    TextView textView = view.findViewById(com.google.android.material.R.id.snackbar_text);
    if (textView != null) {
      textView.setMaxLines(7);
    }
    snackbar
        .setAction(
            context.getString(com.fenvilix.R.string.common__ok_upper),
            v -> {
              snackbar.dismiss();
              new Handler()
                  .postDelayed(
                      () -> {
                        PermissionHelper.requestPermissions(context, permissions);
                      },
                      400);
            })
        .show();
  }

  /**
   * When the licence screen is configured and the stored key is invalid, it shows the PIN alert
   * instead of submitting. Otherwise it validates the fault code, the issue and the purchase date
   * in that order, and the `&&` stops at the first failure.
   */
  private void onSubmitClicked(View v) {
    SettingsAdapter settings = new SettingsAdapter(context);
    if (context.getResources().getBoolean(R.bool.showLicenceKeyScreen)
        && !settings.isLicenceKeyValid()) {
      showLicenceAlert(
          context.getString(R.string.registration__pin_required),
          context.getString(R.string.fault_check__pin_required));
    } else {
      // Check fault code, description and purchase date; scroll to the top
      // if a mandatory field has no data
      if (isFaultCodeValid() && isIssueValid() && isPurchaseDateValid()) {
        checkPermissionsAndSubmit();
      } else {
        ScrollView scrollview = rootView.findViewById(R.id.scrollLayout);
        scrollview.fullScroll(ScrollView.FOCUS_UP);
      }
    }
  }

  /**
   * Only a focus gain opens the picker; losing focus does nothing.
   */
  private void onDateFocusChanged(View v, boolean hasFocus) {
    if (hasFocus) {
      hideKeyboard();
      showDatePicker();
    }
  }

  private void onDateFieldClicked(View v) {
    hideKeyboard();
    showDatePicker();
  }

  /**
   * Builds a one-part play holding the licence PIN screen, in portrait, with no transition and no
   * back stack. It attaches `VerifyCompleteListener` to receive the verification result, then runs
   * the play in a new player activity.
   */
  private void openLicensePin(DialogInterface dialog, int i) {
    dialog.dismiss();
    PlayBuilder byod = new PlayBuilder();
    byod.addPart(
            PartBuilder.Builder()
                .fragment(LicensePinFragment.class, "/LibraryCodeVerifyScreen")
                .title(getString(R.string.hub__app_name))
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None)
                .backStack(false)
                .build())
        .addEvent(VerifyCompleteListener.class)
        .build();

    PlayerActivity.run(context, byod.build());
  }
}
