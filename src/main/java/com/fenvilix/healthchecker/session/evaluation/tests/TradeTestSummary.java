/*
 * Builds the ordered list of result rows for a device trade-in health check. getTestSummaryList
 * reads the session's trade info and usage results, the stored trade questions and the saved
 * per-test results. It then appends one EvaluationItem per enabled check in a fixed order:
 * display, buttons, battery hold, pixels, audio, cameras, flashes, Bluetooth, SIM, battery, PIN
 * lock, account sign-out, sensors and networks, with questionnaire answers last. The titles of
 * four rows can be replaced by text taken from the notes of stored questions whose metrics match.
 * Each row carries a state string such as PASSED, FAILED or INDETERMINATE, and most rows also get
 * localized text chosen from that state.
 */
package com.fenvilix.healthchecker.session.evaluation.tests;

import android.content.Context;
import android.text.TextUtils;

import com.fenvilix.common.services.HuaweiServicesCheck;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.types.EvaluationItem;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.state.config.TestConfigParser;
import com.fenvilix.healthchecker.stats.TestResultProvider;
import com.fenvilix.healthchecker.trade.TradeManager;
import com.fenvilix.healthchecker.upload.dto.DeviceTradeInfo;
import com.fenvilix.healthchecker.upload.dto.Question;
import com.fenvilix.healthchecker.upload.dto.UsageSummary;
import com.fenvilix.healthchecker.utils.ConditionQuestionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so every call to getTestSummaryList rebuilds the whole list from whatever the
 * session, settings and stored results hold at that moment.
 */
public class TradeTestSummary {

  /**
   * Turns one questionnaire Question into a selectable condition row. The summary is the part of
   * the question's notes after the pipe, worked out by getQuestionSummary.
   */
  private EvaluationItem createQuestionItem(Question question) {
    EvaluationItem item = new EvaluationItem();

    item.id = question.getQuestionId();
    item.title = question.getLabel();
    item.summary = getQuestionSummary(question.getNotes());
    item.hasChevron = true;
    item.isCondition = true;
    // INDETERMINATE is the default and stays in place when the user has not picked an answer yet.
    item.state = "INDETERMINATE";

    if (question.getSelectedAnswer() != null) {
      // The selected answer's positive flag goes to the boolean overload of getState, so a
      // positive answer becomes PASSED and a negative one FAILED.
      item.state = getState(question.getSelectedAnswer().isPositiveAnswer());
    }

    return item;
  }

  /**
   * Maps answer tokens to row states. Matching is exact and case-sensitive, so "true" or "Pass" in
   * lower or mixed case falls through to INDETERMINATE. A switch on a null String throws
   * NullPointerException, so callers must pass a non-null value. The only caller in this class is
   * the boolean overload, which never passes null.
   */
  private String getState(String answer) {
    String result;

    switch (answer) {
      case "TRUE":
      case "WORKING":
      case "PASS":
        result = "PASSED";
        break;
      case "FALSE":
      case "NOT_WORKING":
      case "FAIL":
        result = "FAILED";
        break;
      default:
        result = "INDETERMINATE";
        break;
    }
    return result;
  }

  /**
   * String.valueOf(true) gives "true", and upper-casing it gives "TRUE", which maps to PASSED.
   * false becomes "FALSE" and maps to FAILED, so this overload never yields INDETERMINATE.
   */
  private String getState(boolean answer) {
    return getState(String.valueOf(answer).toUpperCase());
  }

  /**
   * Returns the trimmed text after the first pipe in the notes. For example, "Screen| Is the glass
   * intact? " gives "Is the glass intact?". A null or empty input, an input without a pipe, or a
   * pipe as the last character all give an empty string. Because the text is trimmed only after
   * the cut, "a|   " also gives an empty string.
   */
  public String getQuestionSummary(String notes) {
    String result = "";
    if (TextUtils.isEmpty(notes)) return "";
    int index = notes.indexOf("|");
    // The upper bound keeps at least one character after the pipe, so substring never starts past
    // the end of the string.
    if (index > -1 && index < notes.length() - 1) result = notes.substring(index + 1).trim();
    return result;
  }

  /**
   * Assembles the summary rows. Row order is the order of the blocks below, and a row appears only
   * when its gate passes, except the account row, which is always present. The usage summary from
   * the session is used without a null guard in the touch and glass fallbacks and in the
   * battery-hold block. It must therefore be non-null whenever those checks are enabled.
   */
  public ArrayList<EvaluationItem> getTestSummaryList(Context context) {
    // The lock state is refreshed only when the PHONE permission is held, and this happens before
    // any of the session data below is read.
    if (PermissionHelper.hasPermission(context, UserPermission.PHONE)) {
      DiagnosticsSession.get(context).refreshDeviceLockState();
    }
    DiagnosticsSettingsAdapter diagnosticsSettings = new DiagnosticsSettingsAdapter(context);

    // tradeInfo may be null. When it is non-null, its touch and crack values take priority over
    // the usage summary for those two rows.
    DeviceTradeInfo tradeInfo = DiagnosticsSession.get(context).getCurrentOrStoredDeviceTradeInfo();
    UsageSummary result = DiagnosticsSession.get(context).getUsageResults();

    TestConfigParser parser = new TestConfigParser();

    TestResultProvider evaluationResults = new TestResultProvider(context);

    // Builds title overrides for four fixed row ids from the stored trade questions. The metrics
    // checks run in the order POWERBUTTON, TOUCH, SCREENCRACKED, BATTERYHOLDSCHARGE, and only the
    // first match per question counts. When several questions map to the same row id, the later
    // one overwrites the earlier. Empty summaries are stored too, but the title code below treats
    // an empty value as absent and uses the default string instead.
    List<Question> questions = TradeManager.getInstance(context).getStoredQuestions();
    Map<String, String> customSummaryMap = new HashMap<>();
    for (Question question : questions) {
      // Questions without metrics cannot map to any row and are skipped.
      if (question.getMetrics() == null) continue;
      if (question.getMetrics().contains("POWERBUTTON")) {
        customSummaryMap.put("DEVICE_BUTTON_ALL", getQuestionSummary(question.getNotes()));
      } else if (question.getMetrics().contains("TOUCH")) {
        customSummaryMap.put("DEVICE_TOUCH", getQuestionSummary(question.getNotes()));
      } else if (question.getMetrics().contains("SCREENCRACKED")) {
        customSummaryMap.put("DEVICE_GLASS", getQuestionSummary(question.getNotes()));
      } else if (question.getMetrics().contains("BATTERYHOLDSCHARGE")) {
        customSummaryMap.put("DEVICE_POWERS_UP", getQuestionSummary(question.getNotes()));
      }
    }

    // The list keeps the order in which rows are added, and callers receive exactly this order.
    ArrayList<EvaluationItem> completedTestsList = new ArrayList<>();

    // Both variables are reused across every block. Each block assigns a fresh EvaluationItem
    // before filling it, so no field carries over from the previous row.
    String tempState;
    EvaluationItem item;

              /*=============================================================*/
    /*=====================DISPLAY=========================================*/
    if (parser.isTestEnabled(context, "display-touch")) {
      // The touch row is gated only by the display-touch flag. Its state comes from the LCD broken
      // value, not from a TestResult.
      item = new EvaluationItem();
      item.id = "DEVICE_TOUCH";
      // Uses the question-derived summary as the title when one exists and is non-empty. Otherwise
      // it uses the default touch-screen question string.
      item.title = (!TextUtils.isEmpty(customSummaryMap.get("DEVICE_TOUCH")) ? customSummaryMap.get(item.id) : context.getString(R.string.health_checker__touch_screen_question));
      item.hasChevron = true;

      String testVal = "";
      // Takes tradeInfo.lcdBroken first and the usage summary second. If both are null, testVal
      // stays empty and the switch falls to INDETERMINATE.
      if (tradeInfo != null && tradeInfo.lcdBroken != null) {
        testVal = tradeInfo.lcdBroken;
      } else {
        if (result.getLcdBroken() != null) {
          testVal = result.getLcdBroken();
        }
      }

      // A value of "TRUE" means the LCD is broken, so the row fails, while "FALSE" passes.
      // Matching is case-sensitive, so any other spelling shows as unknown.
      switch (testVal) {
        case "TRUE":
          item.state = "FAILED";
          item.text = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "FALSE":
          item.state = "PASSED";
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          item.state = "INDETERMINATE";
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      completedTestsList.add(item);
    }

    /*==================================================*/
    if (parser.isTestEnabled(context, "display-crack") || diagnosticsSettings.isBuddyEnabled()) {
      item = new EvaluationItem();
      item.id = "DEVICE_GLASS";
      item.title = (!TextUtils.isEmpty(customSummaryMap.get("DEVICE_GLASS")) ? customSummaryMap.get(item.id) : context.getString(R.string.health_checker__screen_not_cracked_chipped));
      item.hasChevron = true;

      String testVal = "";
      // Gives tradeInfo.screenCracked the same priority over the usage summary as the touch row
      // gives its LCD value.
      if (tradeInfo != null && tradeInfo.screenCracked != null) {
        testVal = tradeInfo.screenCracked;
      } else {
        if (result.isScreenCracked() != null) {
          // Converts the usage value to upper-case text, so a true value becomes "TRUE" and
          // matches the switch below.
          testVal = result.isScreenCracked().toString().toUpperCase();
        }
      }
      // "TRUE" means cracked and so FAILED, "FALSE" means no cracks and so PASSED, and anything
      // else, including an empty string, is INDETERMINATE.
      switch (testVal) {
        case "TRUE":
          item.text = context.getString(R.string.health_checker__cracked);
          item.state = "FAILED";
          break;
        case "FALSE":
          item.text = context.getString(R.string.health_checker__no_cracks);
          item.state = "PASSED";

          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          item.state = "INDETERMINATE";
          break;
      }
      // Only this row sets overridesShown to false; none of the other rows here set the field.
      item.overridesShown = false;
      completedTestsList.add(item);
    }

    /*==================================================*/
    if (parser.isTestEnabled(context, "display-purple-ink-stain")) {
      // The seven LCD defect rows share one pattern. The row state is copied unchanged from the
      // stored TestResult, and the switch only picks the text. States other than PASSED and
      // FAILED, such as a not-run state, keep their own value and show the unknown text.
      item = new EvaluationItem();
      TestResult testState = evaluationResults.getLcdPurpleInkStainResult();
      item.id = "DISPLAY_LCD_PURPLE_INK_STAIN";
      item.title = context.getString(R.string.health_checker__lcd_purple_ink_stains);
      tempState = testState.getState();
      item.state = tempState;
      // PASSED shows the working text and FAILED shows the fail text. Every other state shows
      // unknown but keeps its original state string.
      switch (tempState) {
        case "PASSED":
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        case "FAILED":
          item.text = context.getString(R.string.health_checker__test_result_fail);
          item.state = "FAILED";
          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      item.hasChevron = true;
      completedTestsList.add(item);
    }

    /*==================================================*/
    if (parser.isTestEnabled(context, "display-ghost-images")) {
      item = new EvaluationItem();
      // Same pattern as the purple ink stain row, reading the ghost-image result.
      TestResult testState = evaluationResults.getLcdGhostImagesResult();
      item.id = "DISPLAY_LCD_GHOST_IMAGES";
      item.title = context.getString(R.string.health_checker__lcd_ghost_images);
      tempState = testState.getState();
      item.state = tempState;
      switch (tempState) {
        case "PASSED":
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        case "FAILED":
          item.text = context.getString(R.string.health_checker__test_result_fail);
          item.state = "FAILED";
          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      item.hasChevron = true;
      completedTestsList.add(item);
    }

    /*==================================================*/
    if (parser.isTestEnabled(context, "display-coloured-vertical-lines")) {
      item = new EvaluationItem();
      // Same pattern, reading the coloured vertical lines result.
      TestResult testState = evaluationResults.getLcdVerticalLinesResult();
      item.id = "DISPLAY_LCD_VERTICAL_LINES";
      item.title = context.getString(R.string.health_checker__lcd_coloured_vertical_lines);
      tempState = testState.getState();
      item.state = tempState;
      switch (tempState) {
        case "PASSED":
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        case "FAILED":
          item.text = context.getString(R.string.health_checker__test_result_fail);
          item.state = "FAILED";
          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      item.hasChevron = true;
      completedTestsList.add(item);
    }

    /*==================================================*/
    if (parser.isTestEnabled(context, "display-black-ink-spots")) {
      item = new EvaluationItem();
      // Same pattern, reading the black ink spot result.
      TestResult testState = evaluationResults.getLcdBlackInkSpotResult();
      item.id = "DISPLAY_LCD_BLACK_INK_SPOTS";
      item.title = context.getString(R.string.health_checker__lcd_black_inkspots);
      tempState = testState.getState();
      item.state = tempState;
      switch (tempState) {
        case "PASSED":
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        case "FAILED":
          item.text = context.getString(R.string.health_checker__test_result_fail);
          item.state = "FAILED";
          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      item.hasChevron = true;
      completedTestsList.add(item);
    }

    /*==================================================*/
    if (parser.isTestEnabled(context, "display-lcd-star")) {
      item = new EvaluationItem();
      // Same pattern, reading the LCD star result.
      TestResult testState = evaluationResults.getLcdStarResult();
      item.id = "DISPLAY_LCD_STAR";
      item.title = context.getString(R.string.health_checker__lcd_star);
      tempState = testState.getState();
      item.state = tempState;
      switch (tempState) {
        case "PASSED":
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        case "FAILED":
          item.text = context.getString(R.string.health_checker__test_result_fail);
          item.state = "FAILED";
          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      item.hasChevron = true;
      completedTestsList.add(item);
    }

    /*==================================================*/
    if (parser.isTestEnabled(context, "display-lcd-pink")) {
      item = new EvaluationItem();
      // Same pattern, reading the LCD pink result.
      TestResult testState = evaluationResults.getLcdPinkTestResult();
      item.id = "DISPLAY_LCD_PINK";
      item.title = context.getString(R.string.health_checker__lcd_pink);
      tempState = testState.getState();
      item.state = tempState;
      switch (tempState) {
        case "PASSED":
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        case "FAILED":
          item.text = context.getString(R.string.health_checker__test_result_fail);
          item.state = "FAILED";
          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      item.hasChevron = true;
      completedTestsList.add(item);
    }


              /*=======================================================*/
    /*=====================CONFIGURATION=========================================*/
    if (parser.isTestEnabled(context, "button-volume-down")
      || parser.isTestEnabled(context, "button-home")
      || parser.isTestEnabled(context, "button-power")
      || parser.isTestEnabled(context, "button-volume-up")) {
      // One combined row stands for all buttons. It is shown when any of the four button tests is
      // enabled.
      item = new EvaluationItem();
      item.id = "DEVICE_BUTTON_ALL";
      // The title comes from a question whose metrics mention POWERBUTTON, when one exists, even
      // though the row covers every button.
      item.title = (!TextUtils.isEmpty(customSummaryMap.get("DEVICE_BUTTON_ALL")) ? customSummaryMap.get(item.id) : context.getString(R.string.health_checker__functioning_keys_question));
      item.hasChevron = true;
      // The combined button state comes from TestUtils.getButtonState. The switch below only maps
      // that state to text, and unrecognised states display as unknown.
      tempState = new TestUtils().getButtonState(context);
      item.state = tempState;
      switch (tempState) {
        case "PASSED":
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        case "FAILED":
          item.text = context.getString(R.string.health_checker__test_result_fail);
          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      completedTestsList.add(item);
    }

    /*==================================================*/
    if (parser.isTestEnabled(context, "battery-charge-hold")) {
      item = new EvaluationItem();
      // The battery-hold row sets a state but no text, unlike the rows above.
      item.id = "DEVICE_POWERS_UP";
      item.title = (!TextUtils.isEmpty(customSummaryMap.get("DEVICE_POWERS_UP")) ? customSummaryMap.get(item.id) : context.getString(R.string.health_checker__powers_and_holds_charge_question));
      item.hasChevron = true;

      // check if we have an override to set
      if (result.getBatteryHoldingCharge_Override() != null && result.getBatteryHoldingCharge_Override()) {
        item.state = "PASSED";
      } else if (result.getBatteryHoldingCharge() != null && result.getBatteryHoldingCharge()) {
        item.state = "PASSED";
      } else {
        if (result.getBatteryHoldingCharge() == null) {
          item.state = "INDETERMINATE";
        } else {
          item.state = "FAILED";
        }
      }
      // The row is built whenever the test is enabled but is added only when both the percentage
      // and uptime cutoff settings are on. With either setting off, this row is missing from the
      // list.
      if (diagnosticsSettings.getBatteryPercentageCutoffEnabled()
        && diagnosticsSettings.getBatteryUptimeCutoffEnabled()) {
        completedTestsList.add(item);
      }
    }

    /*==================================================*/

    if (parser.isTestEnabled(context, "display-pixel")) {
      item = new EvaluationItem();
      // In the pixel row only PASSED has its own text. A FAILED result keeps the FAILED state but
      // shows the unknown text.
      TestResult testState = evaluationResults.getPixelsResult();
      item.id = "DEVICE_PIXEL";
      item.title = context.getString(R.string.health_checker__display_functions_properly);
      tempState = testState.getState();
      item.state = tempState;
      switch (tempState) {
        case "PASSED":
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      item.hasChevron = true;
      completedTestsList.add(item);
    }

    /*=============================*/
    if (parser.isTestEnabled(context, "audio-speaker")) {
      // Speaker row: the state is copied from the stored speaker result. PASSED and FAILED get
      // their own text, and any other state shows unknown.
      item = new EvaluationItem();
      item.id = "AUDIO_SPEAKER";
      item.title = context.getString(R.string.health_checker__loudspeaker_functions);
      tempState = evaluationResults.getAudioSpeakerTestResult().getState();
      item.state = tempState;
      switch (tempState) {
        case "PASSED":
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        case "FAILED":
          item.text = context.getString(R.string.health_checker__test_result_fail);
          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      item.hasChevron = true;
      completedTestsList.add(item);
    }

    /*==================================================*/
    if (parser.isTestEnabled(context, "audio-microphone")) {
      // Microphone row, built the same way as the speaker row.
      item = new EvaluationItem();
      item.id = "MICROPHONE";
      item.title = context.getString(R.string.health_checker__microphone_functions);
      tempState = evaluationResults.getMicrophoneTestResult().getState();
      item.state = tempState;
      switch (tempState) {
        case "PASSED":
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        case "FAILED":
          item.text = context.getString(R.string.health_checker__test_result_fail);
          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      item.hasChevron = true;
      completedTestsList.add(item);
    }

    /*==================================================*/
    if (parser.isTestEnabled(context, "audio-earpiece")) {
      // Earpiece row, built the same way as the speaker row.
      item = new EvaluationItem();
      item.id = "AUDIO_EARPIECE";
      item.title = context.getString(R.string.health_checker__earpiece_functions);
      tempState = evaluationResults.getAudioEarpieceTestResult().getState();
      item.state = tempState;
      switch (tempState) {
        case "PASSED":
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        case "FAILED":
          item.text = context.getString(R.string.health_checker__test_result_fail);
          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      item.hasChevron = true;
      completedTestsList.add(item);
    }


    /*==================================================*/
    if (parser.isTestEnabled(context, "audio-headphone")) {
      // Headphone row, built the same way as the speaker row.
      item = new EvaluationItem();
      item.id = "AUDIO_HEADPHONE";
      item.title = context.getString(R.string.health_checker__headphone_functions);
      tempState = evaluationResults.getAudioHeadphoneTestResult().getState();
      item.state = tempState;
      switch (tempState) {
        case "PASSED":
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        case "FAILED":
          item.text = context.getString(R.string.health_checker__test_result_fail);
          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      item.hasChevron = true;
      completedTestsList.add(item);
    }

    /*==================================================*/
    if (parser.isTestEnabled(context, "camera-front")) {
      // Front camera row, built the same way as the audio rows.
      item = new EvaluationItem();
      item.id = "CAMERA_FRONT";
      item.title = context.getString(R.string.health_checker__front_camera_functions);
      tempState = evaluationResults.getCameraFrontTestResult().getState();

      item.state = tempState;
      switch (tempState) {
        case "PASSED":
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        case "FAILED":
          item.text = context.getString(R.string.health_checker__test_result_fail);
          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      item.hasChevron = true;
      completedTestsList.add(item);
    }

    /*==================================================*/
    if (parser.isTestEnabled(context, "camera-back")) {
      // Rear camera row, built the same way as the audio rows.
      item = new EvaluationItem();
      item.id = "CAMERA_BACK";
      item.title = context.getString(R.string.health_checker__rear_camera_functions);
      tempState = evaluationResults.getCameraBackTestResult().getState();
      item.state = tempState;
      switch (tempState) {
        case "PASSED":
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        case "FAILED":
          item.text = context.getString(R.string.health_checker__test_result_fail);
          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      item.hasChevron = true;
      completedTestsList.add(item);
    }

    /*==================================================*/
    if (parser.isTestEnabled(context, "camera-back-flash")) {
      // Rear flash row, built the same way as the audio rows.
      item = new EvaluationItem();
      item.id = "CAMERA_BACK_FLASH";
      item.title = context.getString(R.string.health_checker__rear_flash_functions);

      TestResult testState = evaluationResults.getCameraBackFlashTestResult();
      tempState = testState.getState();
      item.state = tempState;
      switch (tempState) {
        case "PASSED":
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        case "FAILED":
          item.text = context.getString(R.string.health_checker__test_result_fail);
          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      item.hasChevron = true;
      completedTestsList.add(item);
    }

    /*==================================================*/
    if (parser.isTestEnabled(context, "camera-front-flash")) {
      // Front flash row, built the same way as the audio rows.
      item = new EvaluationItem();
      item.id = "CAMERA_FRONT_FLASH";
      item.title = context.getString(R.string.health_checker__front_flash_functions);

      TestResult testState = evaluationResults.getCameraFrontFlashTestResult();
      tempState = testState.getState();
      item.state = tempState;
      switch (tempState) {
        case "PASSED":
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        case "FAILED":
          item.text = context.getString(R.string.health_checker__test_result_fail);
          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      item.hasChevron = true;
      completedTestsList.add(item);
    }

    /*==================================================*/
    if (parser.isTestEnabled(context, "detect-bluetooth")) {
      // Bluetooth row: the state comes from the stored Bluetooth result and is mapped to text as
      // in the audio rows.
      item = new EvaluationItem();
      item.id = "DETECT_BLUETOOTH";
      item.title = context.getString(R.string.health_checker__bluetooth_functions);

      TestResult testState = evaluationResults.getBluetoothResult();
      tempState = testState.getState();
      item.state = tempState;
      switch (tempState) {
        case "PASSED":
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        case "FAILED":
          item.text = context.getString(R.string.health_checker__test_result_fail);
          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      item.hasChevron = true;
      completedTestsList.add(item);
    }

    /*==================================================*/
    if (parser.isTestEnabled(context, "detect-sim")) {
      // SIM row: the state comes from the stored SIM detection result, with the same text mapping.
      item = new EvaluationItem();
      item.id = "DETECT_SIM";
      item.title = context.getString(R.string.health_checker__sim_functions);

      TestResult testState = evaluationResults.getSimDetected();
      tempState = testState.getState();
      item.state = tempState;
      switch (tempState) {
        case "PASSED":
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        case "FAILED":
          item.text = context.getString(R.string.health_checker__test_result_fail);
          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      item.hasChevron = true;
      completedTestsList.add(item);
    }

    /*==================================================*/
    if (parser.isTestEnabled(context, "battery-charge")) {
      // The charging row sets only the state copied from the stored result. No text is set,
      // whatever the outcome.
      item = new EvaluationItem();
      item.id = "DEVICE_BATTERY_CHARGING";
      item.title = context.getString(R.string.health_checker__device_charge_functions);

      TestResult testState = evaluationResults.getBatteryChargingResult();
      tempState = testState.getState();
      item.state = tempState;
      item.hasChevron = true;
      completedTestsList.add(item);
    }

    /*==================================================*/
    if (parser.isTestEnabled(context, "battery-health")) {
      // Battery health merges two stored results, health and temperature, into one row with a
      // state but no text.
      item = new EvaluationItem();
      item.id = "DEVICE_BATTERY_HEALTH";
      item.title = context.getString(R.string.health_checker__battery_status_result);

      TestResult testStateHealth = evaluationResults.getBatteryHealthResult();
      TestResult testStateTemp = evaluationResults.getBatteryTempResult();
      // The row is reported as not run only when both results are STATE_NOT_RUN. When only one of
      // them has not run, the combined row is FAILED, not not-run.
      if (testStateHealth.getState().equals("STATE_NOT_RUN")
        &&
        testStateTemp.getState().equals("STATE_NOT_RUN")
        ) {
        item.state = "STATE_NOT_RUN";
      } else {
        // PASSED needs both results to be PASSED. Any other mix fails, so health PASSED with
        // temperature STATE_NOT_RUN gives FAILED.
        if ((testStateHealth.getState().equals("PASSED")
          && testStateTemp.getState().equals("PASSED")
        )) {
          item.state = "PASSED";
        } else {
          item.state = "FAILED";
        }
      }
      item.hasChevron = true;
      completedTestsList.add(item);
    }

    /*==================================================*/
    if (parser.isTestEnabled(context, "battery-drain")) {
      // The drain row copies the stored drain state and, like the charging row, sets no text.
      item = new EvaluationItem();
      item.id = "DEVICE_BATTERY_DRAIN";
      item.title = context.getString(R.string.health_checker__battery_drain_result_title);

      TestResult testState = evaluationResults.getBatteryDrainResult();
      tempState = testState.getState();
      item.state = tempState;
      item.hasChevron = true;
      completedTestsList.add(item);
    }

    //=======SECURITY
    item = new EvaluationItem();
    // The PIN lock row is not gated by the test config. It is always built and its result always
    // read, but it is added only when the PIN check setting is enabled.
    item.id = "PIN_LOCK";
    item.title = context.getString(R.string.health_checker__passcode_disabled);
    tempState = evaluationResults.getLockScreenDisabledResult().getState();
    item.state = tempState;
    // The PIN row and the account row are the only rows here created without a chevron.
    item.hasChevron = false;
    if (diagnosticsSettings.isPinCheckEnabled()) {
      completedTestsList.add(item);
    }

    /*===============================================*/
    item = new EvaluationItem();
    // The account row is always added, with no config or settings gate.
    item.id = "DEVICE_ACCOUNT";
    item.title = context.getString(R.string.health_checker__google);
    // On Huawei phones only the title changes. The state still comes from the same signed-out
    // result as on other phones.
    if (HuaweiServicesCheck.isHuaweiPhone(context)) {
      item.title = context.getString(R.string.health_checker__huawei);
    }

    String status = evaluationResults.getGoogleSignedOutResult().getState();
    item.state = status;
    // STATE_PERMISSION_NEEDED gets its own text, so a missing permission is not shown as unknown.
    switch (status) {
      case "PASSED":
        item.text = context.getString(R.string.health_checker__signed_out);
        break;
      case "FAILED":
        item.text = context.getString(R.string.health_checker__not_signed_out);
        break;
      case "STATE_PERMISSION_NEEDED":
        // This text is a literal rather than a string resource.
        item.text = "Permission needed";
        break;
      default:
        item.text = context.getString(R.string.health_checker__unknown);
        break;
    }
    item.hasChevron = false;
    completedTestsList.add(item);


    /*===============================================*/
    if (parser.isTestEnabled(context, "sensor-magnetometer")) {
      // Magnetometer row: the state comes from the stored result. PASSED and FAILED get their own
      // text, and any other state shows unknown.
      item = new EvaluationItem();

      TestResult testState = evaluationResults.getMagnetometerResult();
      item.id = "MAGNETOMETER";
      item.title = context.getString(R.string.health_checker__magnetometer_functions);

      tempState = testState.getState();
      item.state = tempState;
      switch (tempState) {
        case "PASSED":
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        case "FAILED":
          item.text = context.getString(R.string.health_checker__test_result_fail);
          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      item.hasChevron = true;
      completedTestsList.add(item);
    }

    /*==================================================*/
    if (parser.isTestEnabled(context, "sensor-accelerometer")) {

      // Accelerometer row, built the same way as the magnetometer row.
      item = new EvaluationItem();
      TestResult testState = evaluationResults.getAccelerometerResult();
      item.id = "ACCELEROMETER";
      item.title = context.getString(R.string.health_checker__accelerometer_functions);

      tempState = testState.getState();
      item.state = tempState;
      switch (tempState) {
        case "PASSED":
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        case "FAILED":
          item.text = context.getString(R.string.health_checker__test_result_fail);
          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      item.hasChevron = true;
      completedTestsList.add(item);
    }


    /*==================================================*/
    if (parser.isTestEnabled(context, "sensor-gyroscope")) {
      // Gyroscope row, built the same way as the magnetometer row.
      item = new EvaluationItem();

      TestResult testState = evaluationResults.getGyroscopeResult();
      item.id = "GYROSCOPE";
      item.title = context.getString(R.string.health_checker__gyroscope_functions);

      tempState = testState.getState();
      item.state = tempState;
      switch (tempState) {
        case "PASSED":
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        case "FAILED":
          item.text = context.getString(R.string.health_checker__test_result_fail);
          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      item.hasChevron = true;
      completedTestsList.add(item);
    }

    /*==================================================*/
    if (parser.isTestEnabled(context, "network-wifi")) {
      // Wi-Fi row, built the same way as the sensor rows.
      item = new EvaluationItem();
      TestResult testState = evaluationResults.getWifiResult();
      item.id = "DEVICE_WIFI";
      item.title = context.getString(R.string.health_checker__wifi_functions);

      tempState = testState.getState();
      item.state = tempState;
      switch (tempState) {
        case "PASSED":
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        case "FAILED":
          item.text = context.getString(R.string.health_checker__test_result_fail);
          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      item.hasChevron = true;
      completedTestsList.add(item);
    }

    /*==================================================*/
    if (parser.isTestEnabled(context, "network-cellular")) {
      // Cellular data row, built the same way as the sensor rows.
      item = new EvaluationItem();
      TestResult testState = evaluationResults.getCellDataResult();
      item.id = "DEVICE_CELL_DATA";
      item.title = context.getString(R.string.health_checker__cellular_data_functions);

      tempState = testState.getState();
      item.state = tempState;
      switch (tempState) {
        case "PASSED":
          item.text = context.getString(R.string.health_checker__working_ok);
          break;
        case "FAILED":
          item.text = context.getString(R.string.health_checker__test_result_fail);
          break;
        default:
          item.text = context.getString(R.string.health_checker__unknown);
          break;
      }
      item.hasChevron = true;
      completedTestsList.add(item);

    }

    // Questionnaire rows are added only when trade info exists and records a completed
    // questionnaire, and they always come after every test row. The questions come from
    // ConditionQuestionUtils, not from the stored trade questions used for the title overrides
    // above.
    if (tradeInfo != null && tradeInfo.completedQuestionnaire != null) {
      ConditionQuestionUtils questionGroupsUtil = new ConditionQuestionUtils(context);

      for (Question question : questionGroupsUtil.getQuestionsForDisplay()) {
        // Each question becomes a condition row through createQuestionItem. Its state is
        // INDETERMINATE until an answer has been chosen.
        completedTestsList.add(createQuestionItem(question));
      }
    }

    // Returns a new list on each call. Its size depends on the enabled tests, the settings and
    // whether a questionnaire has been completed.
    return completedTestsList;
  }
}
