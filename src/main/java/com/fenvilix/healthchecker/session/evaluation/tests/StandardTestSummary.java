/*
 * Builds the ordered list of result rows for the standard test summary. One method walks a fixed
 * sequence of blocks; each block asks TestConfigParser about a test key and, when that test is
 * enabled, reads its stored TestResult from a single TestResultProvider. It copies the state
 * string into a new EvaluationItem and picks a localized text for that state. Rows appear in the
 * order of the blocks. Some rows follow their own rules: the screen-crack row also depends on a
 * settings flag, the button row merges four keys through TestUtils, the battery-health row joins
 * two results, the PIN row depends on a settings flag and the account row is added
 * unconditionally.
 */
package com.fenvilix.healthchecker.session.evaluation.tests;

import android.content.Context;

import com.fenvilix.common.services.HuaweiServicesCheck;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.types.EvaluationItem;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.state.config.TestConfigParser;
import com.fenvilix.healthchecker.stats.TestResultProvider;

import java.util.ArrayList;

/**
 * Builds a standard summary of the test results as a list of {@link EvaluationItem}s, each with
 * an id, title, result state and, for most tests, a text describing that state.
 */
public class StandardTestSummary {
  /**
   * Returns a new list on each call, built from the results stored at the time of the call. The
   * account row is always added, so the list is never empty. For example, with only display-touch
   * and audio-speaker enabled in the config and both the buddy and PIN-check settings off, the
   * result is three rows in this order: DEVICE_TOUCH, AUDIO_SPEAKER, DEVICE_ACCOUNT.
   */
  public ArrayList<EvaluationItem> getTestSummaryList(Context context) {
    // Runs before the provider is created and before any result is read below, so every row is
    // built after the session's lock state has been refreshed; moving this call further down would
    // let the earlier rows be read before the refresh.
    DiagnosticsSession.get(context).refreshDeviceLockState();

    // One provider serves every row. Each of its getters is called only inside the block for an
    // enabled test, so results of disabled tests are not read. The exceptions are the PIN and
    // account results, which are read on every call.
    TestResultProvider resultProvider = new TestResultProvider(context);
    ArrayList<EvaluationItem> testSummaryList = new ArrayList<>();

    // The keys passed to this parser are plain string literals, one per block; a row is added only
    // when the call for its key returns true, so a key that differs from the configured test name
    // leaves that row out.
    TestConfigParser configParser = new TestConfigParser();

    // The touch block sets the pattern that most blocks repeat: read the state, store it
    // unchanged, then choose the text with an exact, case-sensitive string switch. Only FAILED and
    // PASSED get specific texts; every other value, such as a not-run state, falls to the default
    // and shows the unknown text. A switch on a String throws NullPointerException when the value
    // is null, so getState must return a non-null string for every enabled test.
    if (configParser.isTestEnabled(context, "display-touch")) {
      String title = context.getString(R.string.health_checker__touch_screen_question);
      String text;
      EvaluationItem evaluationItem = new EvaluationItem();
      // The id is the key that TestResultsDiffCallback uses to match rows between two lists, so
      // each id must stay unique within the list and unchanged across rebuilds; changing one makes
      // the old and new rows count as different items.
      evaluationItem.id = "DEVICE_TOUCH";
      evaluationItem.title = title;
      String state = resultProvider.getTouchTestResult().getState();
      evaluationItem.state = state;
      switch (state) {
        case "FAILED":
          text = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          text = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          text = context.getString(R.string.health_checker__unknown);
      }
      evaluationItem.text = text;
      // Every per-test row sets hasChevron to true; only the PIN and account rows below set it to
      // false.
      evaluationItem.hasChevron = true;

      testSummaryList.add(evaluationItem);
    }

    // Created here because both the screen-crack condition just below and the later PIN-row check
    // read its flags, so it must exist before either of those uses.
    DiagnosticsSettingsAdapter settingsAdapter = new DiagnosticsSettingsAdapter(context);

    // Unlike the other blocks, this row is added when either the display-crack test is enabled or
    // the buddy setting is on, so it can appear with the crack test disabled in the config; its
    // state is then whatever the provider holds for the screen test.
    if (configParser.isTestEnabled(context, "display-crack") || settingsAdapter.isBuddyEnabled()) {
      String title = context.getString(R.string.health_checker__screen_not_cracked_chipped);
      String text;
      EvaluationItem evaluationItem = new EvaluationItem();
      evaluationItem.id = "DEVICE_GLASS";
      evaluationItem.title = title;
      String state = resultProvider.getScreenTestResult().getState();
      evaluationItem.state = state;
      switch (state) {
        // The crack row uses its own texts, cracked and no cracks, instead of the generic fail and
        // working texts; any other state still gives unknown.
        case "FAILED":
          text = context.getString(R.string.health_checker__cracked);
          break;
        case "PASSED":
          text = context.getString(R.string.health_checker__no_cracks);
          break;
        default:
          text = context.getString(R.string.health_checker__unknown);
      }
      evaluationItem.text = text;
      evaluationItem.hasChevron = true;

      testSummaryList.add(evaluationItem);
    }

    // From here most blocks keep the touch pattern but first read the result into a local
    // TestResult; they differ only in config key, provider getter, id and title.
    if (configParser.isTestEnabled(context, "display-pixel")) {
      TestResult testResult = resultProvider.getPixelsResult();
      String id = "DEVICE_PIXEL";
      String text;
      String title = context.getString(R.string.health_checker__display_functions_properly);

      EvaluationItem evaluationItem = new EvaluationItem();
      evaluationItem.id = id;
      evaluationItem.title = title;
      String state = testResult.getState();
      evaluationItem.state = state;

      switch (state) {
        case "FAILED":
          text = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          text = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          text = context.getString(R.string.health_checker__unknown);
      }

      evaluationItem.text = text;
      evaluationItem.hasChevron = true;
      testSummaryList.add(evaluationItem);
    }

    // The six display-defect rows that follow use ids starting with DISPLAY_LCD_, whereas the
    // pixel row above uses DEVICE_PIXEL; ids are matched as exact strings, so the prefixes carry
    // no grouping in this method.
    if (configParser.isTestEnabled(context, "display-purple-ink-stain")) {
      TestResult testResult = resultProvider.getLcdPurpleInkStainResult();
      String id = "DISPLAY_LCD_PURPLE_INK_STAIN";
      String text;
      String title = context.getString(R.string.health_checker__lcd_purple_ink_stains);

      EvaluationItem evaluationItem = new EvaluationItem();
      evaluationItem.id = id;
      evaluationItem.title = title;
      String state = testResult.getState();
      evaluationItem.state = state;

      switch (state) {
        case "FAILED":
          text = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          text = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          text = context.getString(R.string.health_checker__unknown);
      }

      evaluationItem.text = text;
      evaluationItem.hasChevron = true;
      testSummaryList.add(evaluationItem);
    }

    if (configParser.isTestEnabled(context, "display-ghost-images")) {
      TestResult testResult = resultProvider.getLcdGhostImagesResult();
      String id = "DISPLAY_LCD_GHOST_IMAGES";
      String text;
      String title = context.getString(R.string.health_checker__lcd_ghost_images);

      EvaluationItem evaluationItem = new EvaluationItem();
      evaluationItem.id = id;
      evaluationItem.title = title;
      String state = testResult.getState();
      evaluationItem.state = state;

      switch (state) {
        case "FAILED":
          text = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          text = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          text = context.getString(R.string.health_checker__unknown);
      }

      evaluationItem.text = text;
      evaluationItem.hasChevron = true;
      testSummaryList.add(evaluationItem);
    }

    if (configParser.isTestEnabled(context, "display-coloured-vertical-lines")) {
      TestResult testResult = resultProvider.getLcdVerticalLinesResult();
      String id = "DISPLAY_LCD_VERTICAL_LINES";
      String text;
      String title = context.getString(R.string.health_checker__lcd_coloured_vertical_lines);

      EvaluationItem evaluationItem = new EvaluationItem();
      evaluationItem.id = id;
      evaluationItem.title = title;
      String state = testResult.getState();
      evaluationItem.state = state;

      switch (state) {
        case "FAILED":
          text = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          text = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          text = context.getString(R.string.health_checker__unknown);
      }

      evaluationItem.text = text;
      evaluationItem.hasChevron = true;
      testSummaryList.add(evaluationItem);
    }

    if (configParser.isTestEnabled(context, "display-black-ink-spots")) {
      TestResult testResult = resultProvider.getLcdBlackInkSpotResult();
      String id = "DISPLAY_LCD_BLACK_INK_SPOTS";
      String text;
      String title = context.getString(R.string.health_checker__lcd_black_inkspots);

      EvaluationItem evaluationItem = new EvaluationItem();
      evaluationItem.id = id;
      evaluationItem.title = title;
      String state = testResult.getState();
      evaluationItem.state = state;

      switch (state) {
        case "FAILED":
          text = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          text = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          text = context.getString(R.string.health_checker__unknown);
      }

      evaluationItem.text = text;
      evaluationItem.hasChevron = true;
      testSummaryList.add(evaluationItem);
    }

    if (configParser.isTestEnabled(context, "display-lcd-star")) {
      TestResult testResult = resultProvider.getLcdStarResult();
      String id = "DISPLAY_LCD_STAR";
      String text;
      String title = context.getString(R.string.health_checker__lcd_star);

      EvaluationItem evaluationItem = new EvaluationItem();
      evaluationItem.id = id;
      evaluationItem.title = title;
      String state = testResult.getState();
      evaluationItem.state = state;

      switch (state) {
        case "FAILED":
          text = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          text = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          text = context.getString(R.string.health_checker__unknown);
      }

      evaluationItem.text = text;
      evaluationItem.hasChevron = true;
      testSummaryList.add(evaluationItem);
    }

    if (configParser.isTestEnabled(context, "display-lcd-pink")) {
      TestResult testResult = resultProvider.getLcdPinkTestResult();
      String id = "DISPLAY_LCD_PINK";
      String text;
      String title = context.getString(R.string.health_checker__lcd_pink);

      EvaluationItem evaluationItem = new EvaluationItem();
      evaluationItem.id = id;
      evaluationItem.title = title;
      String state = testResult.getState();
      evaluationItem.state = state;

      switch (state) {
        case "FAILED":
          text = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          text = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          text = context.getString(R.string.health_checker__unknown);
      }

      evaluationItem.text = text;
      evaluationItem.hasChevron = true;
      testSummaryList.add(evaluationItem);
    }

    // The enclosure-back key feeds the row with id DEVICE_REAR_CAPTURE, which reads
    // getRearCaptureResult and not any camera result; the rear-camera rows further down are
    // separate rows.
    if (configParser.isTestEnabled(context, "enclosure-back")) {
      String title = context.getString(R.string.health_checker__back_of_device_check);
      String text;
      EvaluationItem evaluationItem = new EvaluationItem();
      evaluationItem.id = "DEVICE_REAR_CAPTURE";
      evaluationItem.title = title;
      String state = resultProvider.getRearCaptureResult().getState();
      evaluationItem.state = state;
      switch (state) {
        case "FAILED":
          text = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          text = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          text = context.getString(R.string.health_checker__unknown);
      }
      evaluationItem.text = text;
      evaluationItem.hasChevron = true;

      testSummaryList.add(evaluationItem);
    }

    // All four button keys share one row. It is added once when at least one of them is enabled,
    // and the calls short-circuit, so the later keys are not queried once an earlier one returns
    // true.
    if (configParser.isTestEnabled(context, "button-volume-down")
      || configParser.isTestEnabled(context, "button-home")
      || configParser.isTestEnabled(context, "button-power")
      || configParser.isTestEnabled(context, "button-volume-up")) {
      String state;
      String text;
      String title = context.getString(R.string.health_checker__functioning_keys_question);
      EvaluationItem evaluationItem = new EvaluationItem();
      evaluationItem.id = "DEVICE_BUTTON_ALL";
      evaluationItem.title = title;
      evaluationItem.hasChevron = true;
      TestUtils testUtils = new TestUtils();
      // The state comes from TestUtils rather than the provider and is one value covering all
      // buttons; the switch below recognizes only FAILED and PASSED, so any other string it
      // returns shows as unknown.
      state = testUtils.getButtonState(context);
      evaluationItem.state = state;
      switch (state) {
        case "FAILED":
          text = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          text = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          text = context.getString(R.string.health_checker__unknown);
      }
      evaluationItem.text = text;

      testSummaryList.add(evaluationItem);
    }

    // The audio, camera, Bluetooth and SIM blocks from here keep the generic fail, working and
    // unknown texts, so adding another test of the same kind needs only its key, getter, id and
    // title.
    if (configParser.isTestEnabled(context, "audio-speaker")) {
      TestResult testResult = resultProvider.getAudioSpeakerTestResult();
      String id = "AUDIO_SPEAKER";
      String text;
      String title = context.getString(R.string.health_checker__loudspeaker_functions);

      EvaluationItem evaluationItem = new EvaluationItem();
      evaluationItem.id = id;
      evaluationItem.title = title;
      String state = testResult.getState();
      evaluationItem.state = state;

      switch (state) {
        case "FAILED":
          text = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          text = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          text = context.getString(R.string.health_checker__unknown);
      }

      evaluationItem.text = text;
      evaluationItem.hasChevron = true;
      testSummaryList.add(evaluationItem);
    }

    if (configParser.isTestEnabled(context, "audio-microphone")) {
      TestResult testResult = resultProvider.getMicrophoneTestResult();
      // Unlike the other audio rows, this id has no AUDIO_ prefix. Ids are compared as exact
      // strings, so renaming it would make the diff treat the row as removed and re-added.
      String id = "MICROPHONE";
      String text;
      String title = context.getString(R.string.health_checker__microphone_functions);

      EvaluationItem evaluationItem = new EvaluationItem();
      evaluationItem.id = id;
      evaluationItem.title = title;
      String state = testResult.getState();
      evaluationItem.state = state;

      switch (state) {
        case "FAILED":
          text = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          text = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          text = context.getString(R.string.health_checker__unknown);
      }

      evaluationItem.text = text;
      evaluationItem.hasChevron = true;
      testSummaryList.add(evaluationItem);
    }

    if (configParser.isTestEnabled(context, "audio-earpiece")) {
      TestResult testResult = resultProvider.getAudioEarpieceTestResult();
      String id = "AUDIO_EARPIECE";
      String text;
      String title = context.getString(R.string.health_checker__earpiece_functions);

      EvaluationItem evaluationItem = new EvaluationItem();
      evaluationItem.id = id;
      evaluationItem.title = title;
      String state = testResult.getState();
      evaluationItem.state = state;

      switch (state) {
        case "FAILED":
          text = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          text = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          text = context.getString(R.string.health_checker__unknown);
      }

      evaluationItem.text = text;
      evaluationItem.hasChevron = true;
      testSummaryList.add(evaluationItem);
    }

    if (configParser.isTestEnabled(context, "audio-headphone")) {
      TestResult testResult = resultProvider.getAudioHeadphoneTestResult();
      String id = "AUDIO_HEADPHONE";
      String text;
      String title = context.getString(R.string.health_checker__headphone_functions);

      EvaluationItem evaluationItem = new EvaluationItem();
      evaluationItem.id = id;
      evaluationItem.title = title;
      String state = testResult.getState();
      evaluationItem.state = state;

      switch (state) {
        case "FAILED":
          text = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          text = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          text = context.getString(R.string.health_checker__unknown);
      }

      evaluationItem.text = text;
      evaluationItem.hasChevron = true;
      testSummaryList.add(evaluationItem);
    }

    if (configParser.isTestEnabled(context, "camera-front")) {
      TestResult testResult = resultProvider.getCameraFrontTestResult();
      String id = "CAMERA_FRONT";
      String text;
      String title = context.getString(R.string.health_checker__front_camera_functions);

      EvaluationItem evaluationItem = new EvaluationItem();
      evaluationItem.id = id;
      evaluationItem.title = title;
      String state = testResult.getState();
      evaluationItem.state = state;

      switch (state) {
        case "FAILED":
          text = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          text = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          text = context.getString(R.string.health_checker__unknown);
      }

      evaluationItem.text = text;
      evaluationItem.hasChevron = true;
      testSummaryList.add(evaluationItem);
    }

    if (configParser.isTestEnabled(context, "camera-back")) {
      TestResult testResult = resultProvider.getCameraBackTestResult();
      String id = "CAMERA_BACK";
      String text;
      String title = context.getString(R.string.health_checker__rear_camera_functions);

      EvaluationItem evaluationItem = new EvaluationItem();
      evaluationItem.id = id;
      evaluationItem.title = title;
      String state = testResult.getState();
      evaluationItem.state = state;

      switch (state) {
        case "FAILED":
          text = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          text = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          text = context.getString(R.string.health_checker__unknown);
      }

      evaluationItem.text = text;
      evaluationItem.hasChevron = true;
      testSummaryList.add(evaluationItem);
    }

    // The flash row has its own key and result, separate from the rear-camera row, so either row
    // can appear without the other.
    if (configParser.isTestEnabled(context, "camera-back-flash")) {
      TestResult testResult = resultProvider.getCameraBackFlashTestResult();
      String id = "CAMERA_BACK_FLASH";
      String text;
      String title = context.getString(R.string.health_checker__rear_flash_functions);

      EvaluationItem evaluationItem = new EvaluationItem();
      evaluationItem.id = id;
      evaluationItem.title = title;
      String state = testResult.getState();
      evaluationItem.state = state;

      switch (state) {
        case "FAILED":
          text = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          text = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          text = context.getString(R.string.health_checker__unknown);
      }

      evaluationItem.text = text;
      evaluationItem.hasChevron = true;
      testSummaryList.add(evaluationItem);
    }

    if (configParser.isTestEnabled(context, "detect-bluetooth")) {
      TestResult testResult = resultProvider.getBluetoothResult();
      String id = "DETECT_BLUETOOTH";
      String text;
      String title = context.getString(R.string.health_checker__bluetooth_functions);

      EvaluationItem evaluationItem = new EvaluationItem();
      evaluationItem.id = id;
      evaluationItem.title = title;
      String state = testResult.getState();
      evaluationItem.state = state;

      switch (state) {
        case "FAILED":
          text = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          text = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          text = context.getString(R.string.health_checker__unknown);
      }

      evaluationItem.text = text;
      evaluationItem.hasChevron = true;
      testSummaryList.add(evaluationItem);
    }

    // The SIM row's state comes from getSimDetected, so PASSED here is whatever that detection
    // result reports, shown with the generic working text.
    if (configParser.isTestEnabled(context, "detect-sim")) {
      TestResult testResult = resultProvider.getSimDetected();
      String id = "DETECT_SIM";
      String text;
      String title = context.getString(R.string.health_checker__sim_functions);

      EvaluationItem evaluationItem = new EvaluationItem();
      evaluationItem.id = id;
      evaluationItem.title = title;
      String state = testResult.getState();
      evaluationItem.state = state;

      switch (state) {
        case "FAILED":
          text = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          text = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          text = context.getString(R.string.health_checker__unknown);
      }

      evaluationItem.text = text;
      evaluationItem.hasChevron = true;
      testSummaryList.add(evaluationItem);
    }

    // The battery rows set no text, so each carries only its title and state; the text field is
    // left as EvaluationItem holds it.
    if (configParser.isTestEnabled(context, "battery-charge")) {
      String title = context.getString(R.string.health_checker__device_charge_functions);
      EvaluationItem evaluationItem = new EvaluationItem();
      evaluationItem.id = "DEVICE_BATTERY_CHARGING";
      evaluationItem.title = title;
      evaluationItem.state = resultProvider.getBatteryChargingResult().getState();
      evaluationItem.hasChevron = true;

      testSummaryList.add(evaluationItem);
    }

    if (configParser.isTestEnabled(context, "battery-health")) {
      String state;
      String title = context.getString(R.string.health_checker__battery_status_result);
      EvaluationItem evaluationItem = new EvaluationItem();
      evaluationItem.id = "DEVICE_BATTERY_HEALTH";
      evaluationItem.title = title;
      TestResult batHealthResult = resultProvider.getBatteryHealthResult();
      TestResult batTempResult = resultProvider.getBatteryTempResult();
      // Battery health merges two results. When both are STATE_NOT_RUN the row is STATE_NOT_RUN;
      // otherwise it is PASSED only when both are PASSED, and FAILED in every other case. For
      // example, health PASSED with temperature PASSED gives PASSED, health PASSED with
      // temperature STATE_NOT_RUN gives FAILED, and health STATE_NOT_RUN with temperature FAILED
      // gives FAILED. The health state must be non-null, since equals is called on it in every
      // case.
      if (batHealthResult.getState().equals("STATE_NOT_RUN") && batTempResult
        .getState()
        .equals("STATE_NOT_RUN")) {
        state = "STATE_NOT_RUN";
      } else {
        state =
          (batHealthResult.getState().equals("PASSED") && batTempResult.getState().equals("PASSED"))
            ? "PASSED" : "FAILED";
      }
      evaluationItem.state = state;
      evaluationItem.hasChevron = true;

      testSummaryList.add(evaluationItem);
    }

    // Battery drain reads a single result and, like battery charge, stores the state without any
    // text.
    if (configParser.isTestEnabled(context, "battery-drain")) {
      String title = context.getString(R.string.health_checker__battery_drain_result_title);
      EvaluationItem evaluationItem = new EvaluationItem();
      evaluationItem.id = "DEVICE_BATTERY_DRAIN";
      evaluationItem.title = title;
      evaluationItem.state = resultProvider.getBatteryDrainResult().getState();
      evaluationItem.hasChevron = true;

      testSummaryList.add(evaluationItem);
    }

    // The PIN row is always built and its result always read, but the row is added only when the
    // PIN-check setting is on. The text variable declared here is not used by this row; it is
    // assigned later for the account row.
    String id = "PIN_LOCK";
    String text;
    String title = context.getString(R.string.health_checker__passcode_disabled);

    EvaluationItem evaluationItem = new EvaluationItem();
    evaluationItem.id = id;
    evaluationItem.title = title;

    evaluationItem.state = resultProvider.getLockScreenDisabledResult().getState();
    // The PIN and account rows are the only ones with hasChevron set to false.
    evaluationItem.hasChevron = false;

    // When the setting is off, the item is dropped, so the row is absent from the list rather than
    // shown with some state.
    if (settingsAdapter.isPinCheckEnabled()) {
      testSummaryList.add(evaluationItem);
    }

    // The account row has no config check and is added on every call, which is why the returned
    // list is never empty.
    EvaluationItem eval = new EvaluationItem();
    eval.id = "DEVICE_ACCOUNT";
    eval.title = context.getString(R.string.health_checker__google);
    // The title defaults to the Google string and is replaced with the Huawei string only when
    // HuaweiServicesCheck reports a Huawei phone; the state still comes from
    // getGoogleSignedOutResult in both cases.
    if (HuaweiServicesCheck.isHuaweiPhone(context)) {
      eval.title = context.getString(R.string.health_checker__huawei);
    }

    String state = resultProvider.getGoogleSignedOutResult().getState();
    eval.state = state;
    switch (state) {
      // This switch handles one more state than the generic pattern: STATE_PERMISSION_NEEDED gets
      // a fixed literal text written in the code rather than read from a string resource.
      case "STATE_PERMISSION_NEEDED":
        text = "Permission needed";
        break;
      // Here PASSED means the account is signed out and FAILED that it is not, so the texts
      // describe the sign-out status instead of pass or fail.
      case "PASSED":
        text = context.getString(R.string.health_checker__signed_out);
        break;
      case "FAILED":
        text = context.getString(R.string.health_checker__not_signed_out);
        break;

      default:
        text = context.getString(R.string.health_checker__unknown);
    }
    eval.text = text;
    eval.hasChevron = false;
    testSummaryList.add(eval);

    // The sensor and network blocks reuse the evaluationItem variable left over from the PIN row.
    // Each assigns a new EvaluationItem before setting any field, so the PIN item, which may
    // already be in the list, is not modified; setting fields before that assignment would
    // overwrite the PIN row.
    if (configParser.isTestEnabled(context, "sensor-magnetometer")) {
      TestResult testResult = resultProvider.getMagnetometerResult();
      String magId = "MAGNETOMETER";
      String magText;
      String magTitle = context.getString(R.string.health_checker__magnetometer_functions);

      evaluationItem = new EvaluationItem();
      evaluationItem.id = magId;
      evaluationItem.title = magTitle;
      String magState = testResult.getState();
      evaluationItem.state = magState;

      switch (magState) {
        case "FAILED":
          magText = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          magText = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          magText = context.getString(R.string.health_checker__unknown);
      }

      evaluationItem.text = magText;
      evaluationItem.hasChevron = true;
      testSummaryList.add(evaluationItem);
    }

    if (configParser.isTestEnabled(context, "sensor-accelerometer")) {
      TestResult testResult = resultProvider.getAccelerometerResult();
      String accId = "ACCELEROMETER";
      String accText;
      String accTitle = context.getString(R.string.health_checker__accelerometer_functions);

      evaluationItem = new EvaluationItem();
      evaluationItem.id = accId;
      evaluationItem.title = accTitle;
      String accState = testResult.getState();
      evaluationItem.state = accState;

      switch (accState) {
        case "FAILED":
          accText = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          accText = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          accText = context.getString(R.string.health_checker__unknown);
      }

      evaluationItem.text = accText;
      evaluationItem.hasChevron = true;
      testSummaryList.add(evaluationItem);
    }

    if (configParser.isTestEnabled(context, "sensor-gyroscope")) {
      TestResult testResult = resultProvider.getGyroscopeResult();
      String gyIId = "GYROSCOPE";
      String gyIText;
      String gyITitle = context.getString(R.string.health_checker__gyroscope_functions);

      evaluationItem = new EvaluationItem();
      evaluationItem.id = gyIId;
      evaluationItem.title = gyITitle;
      String gyIState = testResult.getState();
      evaluationItem.state = gyIState;

      switch (gyIState) {
        case "FAILED":
          gyIText = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          gyIText = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          gyIText = context.getString(R.string.health_checker__unknown);
      }

      evaluationItem.text = gyIText;
      evaluationItem.hasChevron = true;
      testSummaryList.add(evaluationItem);
    }

    // The cellular row uses id DEVICE_CELL_DATA and the Wi-Fi row uses DEVICE_WIFI, and both keep
    // the generic texts and a chevron.
    if (configParser.isTestEnabled(context, "network-cellular")) {
      TestResult testResult = resultProvider.getCellDataResult();
      String cIId = "DEVICE_CELL_DATA";
      String cIText;
      String cITitle = context.getString(R.string.health_checker__cellular_data_functions);

      evaluationItem = new EvaluationItem();
      evaluationItem.id = cIId;
      evaluationItem.title = cITitle;
      String cIState = testResult.getState();
      evaluationItem.state = cIState;

      switch (cIState) {
        case "FAILED":
          cIText = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          cIText = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          cIText = context.getString(R.string.health_checker__unknown);
      }

      evaluationItem.text = cIText;
      evaluationItem.hasChevron = true;
      testSummaryList.add(evaluationItem);
    }

    if (configParser.isTestEnabled(context, "network-wifi")) {
      TestResult testResult = resultProvider.getWifiResult();
      String wfiId = "DEVICE_WIFI";
      String wfiText;
      String wfiTitle = context.getString(R.string.health_checker__wifi_functions);

      evaluationItem = new EvaluationItem();
      evaluationItem.id = wfiId;
      evaluationItem.title = wfiTitle;
      String wfiState = testResult.getState();
      evaluationItem.state = wfiState;

      switch (wfiState) {
        case "FAILED":
          wfiText = context.getString(R.string.health_checker__test_result_fail);
          break;
        case "PASSED":
          wfiText = context.getString(R.string.health_checker__working_ok);
          break;
        default:
          wfiText = context.getString(R.string.health_checker__unknown);
      }

      evaluationItem.text = wfiText;
      evaluationItem.hasChevron = true;
      testSummaryList.add(evaluationItem);
    }

    // Rows come out in block order: display, enclosure, buttons, audio, camera, Bluetooth and SIM,
    // battery, PIN, account, sensors, then network. Rows from two calls therefore keep the same
    // relative order.
    return testSummaryList;
  }
}
