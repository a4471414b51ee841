/*
 * Turns stored test results into a list of EvaluationItem rows, each with an id, a localized
 * title, a raw state string and usually a display text. buildResultSummaryItems first refreshes
 * the device lock state, then reads every result from one TestResultProvider and appends one row
 * per test, so list position follows the order of the blocks below. Most display texts come from
 * getStateString, which gives PASSED and FAILED their own strings and everything else the unknown
 * string. The screen, pixels and account rows use their own mappings, and the battery health row
 * merges two results into one state.
 */
package app.diagnostics;

import android.content.Context;

import com.fenvilix.common.services.HuaweiServicesCheck;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.evaluation.tests.TestUtils;
import com.fenvilix.healthchecker.session.types.EvaluationItem;
import com.fenvilix.healthchecker.state.config.TestConfigParser;
import com.fenvilix.healthchecker.stats.TestResultProvider;

import java.util.ArrayList;

/**
 * Fetches test results from the TestResultProvider in Health Checker SDK, and builds them into
 * view items (result summary items)
 */
public class ResultSummaryBuilder {

    /**
     * Returns 28 rows in a fixed order. Every state read here must be non-null, because the string
     * switches and equals calls on it would throw NullPointerException. Four rows (charging,
     * battery health, battery drain, PIN lock) get no text assigned here and carry only a state.
     */
    public ArrayList<EvaluationItem> buildResultSummaryItems(Context context) {
        // Runs before any result is read, so the PIN_LOCK row further down reads the lock-screen
        // result after this refresh.
        DiagnosticsSession.get(context).refreshDeviceLockState();
        // One provider instance serves every read below, so all rows come from the same provider.
        TestResultProvider provider = new TestResultProvider(context);

        ArrayList<EvaluationItem> results = new ArrayList<>();

        new TestConfigParser();

        // Both variables are reused by every block. Each block starts with a new EvaluationItem
        // because the previous object is already in the list, and writing to it again would change
        // that earlier row.
        EvaluationItem item;
        String testValues;

        // IMEI //
        item = new EvaluationItem();
        testValues = provider.getIMEIStateResult().getState();
        item.id = "IMEI_CAPTURE";
        item.title = context.getString(R.string.health_checker__list_imei_capture_title);
        item.state = testValues;
        // Example: "PASSED" gives the working-ok string, "FAILED" gives the fail string, and
        // "INDETERMINATE" or "STATE_NOT_RUN" gives the unknown string.
        item.text = getStateString(context, testValues);
        item.hasChevron = true;
        results.add(item);

        // TOUCH //
        item = new EvaluationItem();
        testValues = provider.getTouchTestResult().getState();
        item.id = "DEVICE_TOUCH";
        item.title = context.getString(R.string.health_checker__touch_screen_question);
        item.state = testValues;
        item.text = getStateString(context, testValues);
        item.hasChevron = true;
        results.add(item);

        // SCREEN //
        item = new EvaluationItem();
        testValues = provider.getScreenTestResult().getState();
        item.id = "DEVICE_GLASS";
        item.title = context.getString(R.string.health_checker__screen_not_cracked_chipped);
        item.state = testValues;
        // Uses its own wording instead of getStateString: PASSED reads as no cracks, FAILED as
        // cracked, and any other state, such as STATE_NOT_RUN, as unknown.
        switch (testValues) {
            case "PASSED":
                item.text = context.getString(R.string.health_checker__no_cracks);
                break;
            case "FAILED":
                item.text = context.getString(R.string.health_checker__cracked);
                break;
            default:
                item.text = context.getString(R.string.health_checker__unknown);
                break;
        }
        item.hasChevron = true;
        results.add(item);

        // LCD INK STAIN //
        item = new EvaluationItem();
        testValues = provider.getLcdPurpleInkStainResult().getState();
        item.id = "DISPLAY_LCD_PURPLE_INK_STAIN";
        item.title = context.getString(R.string.health_checker__lcd_purple_ink_stains);
        item.state = testValues;
        item.text = getStateString(context, testValues);
        item.hasChevron = true;
        results.add(item);

        // LCD GHOST IMAGES //
        item = new EvaluationItem();
        testValues = provider.getLcdGhostImagesResult().getState();
        item.id = "DISPLAY_LCD_GHOST_IMAGES";
        item.title = context.getString(R.string.health_checker__lcd_ghost_images);
        item.state = testValues;
        item.text = getStateString(context, testValues);
        item.hasChevron = true;
        results.add(item);

        // LCD VERTICAL LINES //
        item = new EvaluationItem();
        testValues = provider.getLcdVerticalLinesResult().getState();
        item.id = "DISPLAY_LCD_VERTICAL_LINES";
        item.title = context.getString(R.string.health_checker__lcd_coloured_vertical_lines);
        item.state = testValues;
        item.text = getStateString(context, testValues);
        item.hasChevron = true;
        results.add(item);

        // LCD BLACK INK SPOT //
        item = new EvaluationItem();
        testValues = provider.getLcdBlackInkSpotResult().getState();
        item.id = "DISPLAY_LCD_BLACK_INK_SPOTS";
        item.title = context.getString(R.string.health_checker__lcd_black_inkspots);
        item.state = testValues;
        item.text = getStateString(context, testValues);
        item.hasChevron = true;
        results.add(item);

        // DISPLAY PIXELS //
        item = new EvaluationItem();
        TestResult pixelResult = provider.getPixelsResult();
        testValues = pixelResult.getState();
        item.id = "DEVICE_PIXEL";
        item.title = context.getString(R.string.health_checker__display_functions_properly);
        item.state = testValues;
        // Only a pass is reported as working; anything else shows as unknown
        item.text = context.getString(testValues.equals("PASSED")
                ? R.string.health_checker__working_ok : R.string.health_checker__unknown);
        item.hasChevron = true;
        results.add(item);
        // BUTTONS //
        item = new EvaluationItem();
        item.id = "DEVICE_BUTTON_ALL";
        item.title = context.getString(R.string.health_checker__functioning_keys_question);
        item.hasChevron = true;
        // The button state comes from TestUtils rather than from the provider, and its text then
        // follows the same PASSED/FAILED/unknown mapping as the other rows.
        String result = new TestUtils().getButtonState(context);
        item.state = result;
        item.text = getStateString(context, result);
        results.add(item);

        // AUDIO SPEAKER //
        item = new EvaluationItem();
        testValues = provider.getAudioSpeakerTestResult().getState();
        item.id = "AUDIO_SPEAKER";
        item.title = context.getString(R.string.health_checker__loudspeaker_functions);
        item.state = testValues;
        item.text = getStateString(context, testValues);
        item.hasChevron = true;
        results.add(item);

        // MICROPHONE //
        item = new EvaluationItem();
        testValues = provider.getMicrophoneTestResult().getState();
        item.id = "MICROPHONE";
        item.title = context.getString(R.string.health_checker__microphone_functions);
        item.state = testValues;
        item.text = getStateString(context, testValues);
        item.hasChevron = true;
        results.add(item);

        // AUDIO EARPIECE //
        item = new EvaluationItem();
        testValues = provider.getAudioEarpieceTestResult().getState();
        item.id = "AUDIO_EARPIECE";
        item.title = context.getString(R.string.health_checker__earpiece_functions);
        item.state = testValues;
        item.text = getStateString(context, testValues);
        item.hasChevron = true;
        results.add(item);

        // AUDIO HEADPHONE //
        item = new EvaluationItem();
        testValues = provider.getAudioHeadphoneTestResult().getState();
        item.id = "AUDIO_HEADPHONE";
        item.title = context.getString(R.string.health_checker__headphone_functions);
        item.state = testValues;
        item.text = getStateString(context, testValues);
        item.hasChevron = true;
        results.add(item);

        // CAMERA FRONT //
        item = new EvaluationItem();
        testValues = provider.getCameraFrontTestResult().getState();
        item.id = "CAMERA_FRONT";
        item.title = context.getString(R.string.health_checker__front_camera_functions);
        item.state = testValues;
        item.text = getStateString(context, testValues);
        item.hasChevron = true;
        results.add(item);

        // CAMERA BACK//
        item = new EvaluationItem();
        testValues = provider.getCameraBackTestResult().getState();
        item.id = "CAMERA_BACK";
        item.title = context.getString(R.string.health_checker__rear_camera_functions);
        item.state = testValues;
        item.text = getStateString(context, testValues);
        item.hasChevron = true;
        results.add(item);

        // CAMERA BACK FLASH //
        item = new EvaluationItem();
        testValues = provider.getCameraBackFlashTestResult().getState();
        item.id = "CAMERA_BACK_FLASH";
        item.title = context.getString(R.string.health_checker__rear_flash_functions);
        item.state = testValues;
        item.text = getStateString(context, testValues);
        item.hasChevron = true;
        results.add(item);

        // BLUETOOTH //
        item = new EvaluationItem();
        testValues = provider.getBluetoothResult().getState();
        item.id = "DETECT_BLUETOOTH";
        item.title = context.getString(R.string.health_checker__bluetooth_functions);
        item.state = testValues;
        item.text = getStateString(context, testValues);
        item.hasChevron = true;
        results.add(item);

        // SIM CARD //
        item = new EvaluationItem();
        testValues = provider.getSimDetected().getState();
        item.id = "DETECT_SIM";
        item.title = context.getString(R.string.health_checker__sim_functions);
        item.state = testValues;
        item.text = getStateString(context, testValues);
        item.hasChevron = true;
        results.add(item);

        // BATTERY CHARGING //
        item = new EvaluationItem();
        // Only the state is set for charging, so how the row is shown is left to whatever reads
        // item.state.
        testValues = provider.getBatteryChargingResult().getState();
        item.id = "DEVICE_BATTERY_CHARGING";
        item.title = context.getString(R.string.health_checker__device_charge_functions);
        item.state = testValues;
        item.hasChevron = true;
        results.add(item);

        // BATTERY TEMP & HEALTH//
        item = new EvaluationItem();
        // Merges the battery health and battery temperature results into one row. The checks run
        // in order: both STATE_NOT_RUN, then both INDETERMINATE, then both PASSED, and anything
        // else becomes FAILED.
        item.id = "DEVICE_BATTERY_HEALTH";
        item.title = context.getString(R.string.health_checker__battery_status_result);
        TestResult statusBatResult = provider.getBatteryHealthResult();
        TestResult tempBatResult = provider.getBatteryTempResult();
        // The first two branches need both results to agree. Example: health "STATE_NOT_RUN" with
        // temperature "INDETERMINATE" matches neither, so it falls through to the else branch.
        if (statusBatResult.getState().equals("STATE_NOT_RUN") && tempBatResult.getState().equals("STATE_NOT_RUN")) {
            item.state = "STATE_NOT_RUN";
        } else if (statusBatResult.getState().equals("INDETERMINATE") && tempBatResult.getState().equals("INDETERMINATE")) {
            item.state = "INDETERMINATE";
        } else {
            // Example: health "PASSED" with temperature "STATE_NOT_RUN" is not both PASSED, so the
            // row becomes FAILED. A single result that was not run or was indeterminate still
            // yields FAILED once the two results disagree.
            if (statusBatResult.getState().equals("PASSED") && tempBatResult.getState().equals("PASSED")) {
                item.state = "PASSED";
            } else {
                item.state = "FAILED";
            }
        }
        item.hasChevron = true;
        results.add(item);

        // BATTERY DRAIN //
        item = new EvaluationItem();
        item.id = "DEVICE_BATTERY_DRAIN";
        item.title = context.getString(R.string.health_checker__battery_drain_result_title);
        // Copies the drain state straight through, with no text mapping.
        item.state = provider.getBatteryDrainResult().getState();
        item.hasChevron = true;
        results.add(item);

        // PASSCODE DISABLED //
        item = new EvaluationItem();
        item.id = "PIN_LOCK";
        item.title = context.getString(R.string.health_checker__passcode_disabled);
        // Read after the lock-state refresh at the start of the method. This row has no text and,
        // like the account row, no chevron.
        TestResult lockScreenTestResult = provider.getLockScreenDisabledResult();
        item.state = lockScreenTestResult.getState();
        item.hasChevron = false;
        results.add(item);

        // GOOGLE/HUAWEI //
        item = new EvaluationItem();
        item.id = "DEVICE_ACCOUNT";
        item.title = context.getString(R.string.health_checker__google);
        // The title starts as the Google string and is replaced only when the device is detected
        // as a Huawei phone. The state handling below is the same for both.
        if (HuaweiServicesCheck.isHuaweiPhone(context)) {
            item.title = context.getString(R.string.health_checker__huawei);
        }
        testValues = provider.getGoogleSignedOutResult().getState();

        // Every branch stores the raw state unchanged, and only the display text differs. The
        // STATE_PERMISSION_NEEDED text is a fixed English literal rather than a string resource,
        // so it does not follow the app's localization.
        switch (testValues) {
            case "PASSED":
                item.state = testValues;
                item.text = context.getString(R.string.health_checker__signed_out);
                break;
            case "FAILED":
                item.state = testValues;
                item.text = context.getString(R.string.health_checker__not_signed_out);
                break;
            case "STATE_PERMISSION_NEEDED":
                item.state = testValues;
                item.text = "Permission needed";
                break;
            // Covers every state not named above, for example "STATE_NOT_RUN" or "INDETERMINATE",
            // all shown as unknown.
            default:
                item.state = testValues;
                item.text = context.getString(R.string.health_checker__unknown);
                break;
        }
        // PIN_LOCK and DEVICE_ACCOUNT are the only two rows built with hasChevron false. Every
        // other row sets it to true.
        item.hasChevron = false;
        results.add(item);

        // MAGNETOMETER //
        item = new EvaluationItem();
        testValues = provider.getMagnetometerResult().getState();
        item.id = "MAGNETOMETER";
        item.title = context.getString(R.string.health_checker__magnetometer_functions);
        item.state = testValues;
        item.text = getStateString(context, testValues);
        item.hasChevron = true;
        results.add(item);

        // ACCELEROMETER //
        item = new EvaluationItem();
        testValues = provider.getAccelerometerResult().getState();
        item.id = "ACCELEROMETER";
        item.title = context.getString(R.string.health_checker__accelerometer_functions);
        item.state = testValues;
        item.text = getStateString(context, testValues);
        item.hasChevron = true;
        results.add(item);

        // GYROSCOPE //
        item = new EvaluationItem();
        testValues = provider.getGyroscopeResult().getState();
        item.id = "GYROSCOPE";
        item.title = context.getString(R.string.health_checker__gyroscope_functions);
        item.state = testValues;
        item.text = getStateString(context, testValues);
        item.hasChevron = true;
        results.add(item);

        // CELL DATA //
        item = new EvaluationItem();
        testValues = provider.getCellDataResult().getState();
        item.id = "DEVICE_CELL_DATA";
        item.title = context.getString(R.string.health_checker__cellular_data_functions);
        item.state = testValues;
        item.text = getStateString(context, testValues);
        item.hasChevron = true;
        results.add(item);

        // WIFI //
        item = new EvaluationItem();
        testValues = provider.getWifiResult().getState();
        item.id = "DEVICE_WIFI";
        item.title = context.getString(R.string.health_checker__wifi_functions);
        item.state = testValues;
        item.text = getStateString(context, testValues);
        item.hasChevron = true;
        results.add(item);

        // Rows come back in the order of the blocks above, from IMEI first to WIFI last.
        return results;
    }

    /**
     * Shared text mapping for most rows. Because it is protected, a subclass can override it to
     * change the text of every row that calls it, but not the screen, pixels or account rows,
     * which map their own text.
     */
    protected String getStateString(Context context, String state){
        String stateString;
        // Matching is exact and case-sensitive, so "passed" or an empty string falls to the
        // unknown string, and a null state throws NullPointerException.
        switch (state) {
            case "PASSED":
                stateString = context.getString(R.string.health_checker__working_ok);
                break;
            case "FAILED":
                stateString = context.getString(R.string.health_checker__test_result_fail);
                break;
            default:
                stateString = context.getString(R.string.health_checker__unknown);
                break;
        }
        return stateString;
    }

}
