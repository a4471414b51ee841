/*
 * Turns the fields of a usage summary, along with the "has run" flags read from TestStateStorage,
 * into TestResult objects. Each result gets one of the states STATE_NOT_RUN, PASSED, FAILED,
 * INDETERMINATE or STATE_PERMISSION_NEEDED. Every per-test getter builds a fresh TestResult on
 * each call and caches nothing, so the only shared inputs are the summary held in the usageSummary
 * field and whatever storage, config and session state the getter reads at call time.
 * filteredTestResults and testResults gather the results of tests that have run into an ordered
 * list, and getTestResultByType sends a single type to its getter. resetAllTestResults clears
 * stored run flags and session results, and the string getters report device name, IMEI, serial
 * and operator name from settings, permissions and the telephony service.
 */
package com.fenvilix.healthchecker.stats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.healthchecker.sdk.state.SdkTestSettings;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.state.TestStateStorage;
import com.fenvilix.healthchecker.state.config.TestConfigParser;
import com.fenvilix.healthchecker.upload.dto.UsageSummary;
import com.fenvilix.healthchecker.utils.RootedCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no mutable state of its own: every answer is recomputed from the summary and from storage
 * read at call time. Two instances built over the same context and summary therefore report the
 * same states when asked at the same moment.
 */
public class TestResultProvider {
    /**
     * Bluetooth, Wi-Fi, cell data and touch strings are compared with TRUE and FALSE after
     * upper-casing, so "true", "True" and "TRUE" all match. What TRUE means differs per field: it
     * gives PASSED for Bluetooth but FAILED for Wi-Fi, cell data and touch, whose fields report
     * breakage.
     */
    private static final String FALSE = "FALSE";
    private static final String TRUE = "TRUE";
    /**
     * PASS and FAIL are matched against the upper-cased audio, camera, microphone and button
     * strings. Any other non-empty value, such as "SKIPPED", falls through to INDETERMINATE.
     */
    private static final String PASS = "PASS";
    private static final String FAIL = "FAIL";
    /**
     * Used to create TestStateStorage, settings adapters and the session lookup on each call, and
     * to check runtime permissions.
     */
    private final Context context;
    /**
     * Source of every per-test reading. The reference is fixed at construction, but its getters
     * are read again on each call, so later changes made to this same object show up in later
     * results.
     */
    private final UsageSummary usageSummary;

    /**
     * Takes the summary that the DiagnosticsSession currently holds for this context. The session
     * is looked up only once here; getScreenTestResult and resetAllTestResults look it up again on
     * their own.
     */
    public TestResultProvider(Context context) {
        this.context = context;
        this.usageSummary = DiagnosticsSession.get(context).getUsageResults();
    }

    /**
     * Lets a caller supply a summary directly. Run flags, test config and the session's image
     * error info are still read through the context, so they come from local storage whichever
     * constructor was used.
     */
    public TestResultProvider(Context context, UsageSummary usageSummary) {
        this.usageSummary = usageSummary;
        this.context = context;
    }
    /**
     * Builds the list of results for tests that have run, in a fixed order. It leaves out any type
     * listed in skipTypes and any result whose state is exactly STATE_NOT_RUN, and keeps PASSED,
     * FAILED and INDETERMINATE. Each getter is called twice, once to check the state and once to
     * make the object that is added, so the added TestResult is a second, separately built
     * instance. The Google account, rooted, lock-screen, IMEI, LCD pink and LCD star results have
     * no branch here and never appear.
     */
    public List<TestResult> filteredTestResults(List<TestResultType> skipTypes) {
        List<TestResult> result = new ArrayList<>();
        // A null list is treated as "skip nothing". Only the local parameter is replaced, so the
        // caller's reference is not touched.
        if(skipTypes == null) {
            skipTypes = new ArrayList<>();
        }
        // contentEquals compares exact characters, so only the literal STATE_NOT_RUN drops an
        // entry. For touch, this happens whenever the touch run flag in TestStateStorage is unset.
        if(!skipTypes.contains(TestResultType.DEVICE_TOUCH) && !getTouchTestResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getTouchTestResult());
        }
        // The screen result is dropped when either the "display-crack" config entry is disabled or
        // the screen run flag is unset, because getScreenTestResult reports STATE_NOT_RUN in both
        // cases.
        if(!skipTypes.contains(TestResultType.DEVICE_SCREEN) && !getScreenTestResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getScreenTestResult());
        }
        if(!skipTypes.contains(TestResultType.DEVICE_BUTTON_HOME) && !getHomeButtonResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getHomeButtonResult());
        }
        if(!skipTypes.contains(TestResultType.DEVICE_BUTTON_POWER) && !getPowerButtonResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getPowerButtonResult());
        }
        if(!skipTypes.contains(TestResultType.DEVICE_MICROPHONE_TEST) && !getMicrophoneTestResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getMicrophoneTestResult());
        }
        if(!skipTypes.contains(TestResultType.DEVICE_CAMERA_FRONT_TEST) && !getCameraFrontTestResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getCameraFrontTestResult());
        }
        if(!skipTypes.contains(TestResultType.DEVICE_CAMERA_BACK_TEST) && !getCameraBackTestResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getCameraBackTestResult());
        }
        if(!skipTypes.contains(TestResultType.DEVICE_CAMERA_FRONT_FLASH_TEST) && !getCameraFrontFlashTestResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getCameraFrontFlashTestResult());
        }
        if(!skipTypes.contains(TestResultType.DEVICE_CAMERA_BACK_FLASH_TEST) && !getCameraBackFlashTestResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getCameraBackFlashTestResult());
        }
        if(!skipTypes.contains(TestResultType.DEVICE_AUDIO_SPEAKER_TEST) && !getAudioSpeakerTestResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getAudioSpeakerTestResult());
        }
        if(!skipTypes.contains(TestResultType.DEVICE_AUDIO_EARPIECE_TEST) && !getAudioEarpieceTestResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getAudioEarpieceTestResult());
        }
        if(!skipTypes.contains(TestResultType.DEVICE_AUDIO_HEADPHONE_TEST) && !getAudioHeadphoneTestResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getAudioHeadphoneTestResult());
        }

        if(!skipTypes.contains(TestResultType.DEVICE_BUTTON_VOLUME_UP) && !getVolumeUpButtonResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getVolumeUpButtonResult());
        }
        if(!skipTypes.contains(TestResultType.DEVICE_BUTTON_VOLUME_DOWN) && !getVolumeDownButtonResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getVolumeDownButtonResult());
        }
        // Battery holding charge has no run flag. It is dropped only while its summary Boolean is
        // null, because its getter maps null to STATE_NOT_RUN.
        if(!skipTypes.contains(TestResultType.DEVICE_BATTERY_HOLDING_CHARGE) && !getBatteryHoldingChargeResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getBatteryHoldingChargeResult());
        }
        // Accelerometer, magnetometer and gyroscope are also omitted only when their summary
        // Boolean is null; no stored run flag is consulted for them.
        if(!skipTypes.contains(TestResultType.DEVICE_ACCELEROMETER) && !getAccelerometerResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getAccelerometerResult());
        }
        if(!skipTypes.contains(TestResultType.DEVICE_MAGNETOMETER) && !getMagnetometerResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getMagnetometerResult());
        }
        if(!skipTypes.contains(TestResultType.DEVICE_GYROSCOPE) && !getGyroscopeResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getGyroscopeResult());
        }
        // Wi-Fi is omitted when its summary string is null or empty, since TextUtils.isEmpty is
        // true for both and the getter maps that to STATE_NOT_RUN.
        if(!skipTypes.contains(TestResultType.DEVICE_WIFI) && !getWifiResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getWifiResult());
        }

        // SIM detection follows the same rule as the sensors: a null summary Boolean means
        // STATE_NOT_RUN, so the entry is left out.
        if(!skipTypes.contains(TestResultType.DEVICE_DETECT_SIM) && !getSimDetected().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getSimDetected());
        }
        if(!skipTypes.contains(TestResultType.DEVICE_BLUETOOTH) && !getBluetoothResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getBluetoothResult());
        }
        // Cell data and Bluetooth, like Wi-Fi, depend only on whether their summary string is
        // empty, not on a stored run flag.
        if(!skipTypes.contains(TestResultType.DEVICE_CELL_DATA) && !getCellDataResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getCellDataResult());
        }
        if(!skipTypes.contains(TestResultType.DEVICE_BATTERY_CHARGING) && !getBatteryChargingResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getBatteryChargingResult());
        }
        // The battery drain entry appears once the drain run flag is set, even if the drain-normal
        // flag is still null, in which case it is added as INDETERMINATE.
        if(!skipTypes.contains(TestResultType.DEVICE_BATTERY_DRAIN_TEST) && !getBatteryDrainResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getBatteryDrainResult());
        }
        if(!skipTypes.contains(TestResultType.DEVICE_BATTERY_HEALTH_STATUS) && !getBatteryHealthResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getBatteryHealthResult());
        }
        if(!skipTypes.contains(TestResultType.DEVICE_BATTERY_TEMPERATURE) && !getBatteryTempResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getBatteryTempResult());
        }
        // The pixels getter returns STATE_NOT_RUN only when its run flag is unset. Once run, the
        // entry is always kept as PASSED, FAILED or INDETERMINATE.
        if(!skipTypes.contains(TestResultType.DEVICE_PIXELS) && !getPixelsResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getPixelsResult());
        }
        if(!skipTypes.contains(TestResultType.DEVICE_REAR_IMAGE_CAPTURE) && !getRearCaptureResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getRearCaptureResult());
        }
        // This branch adds another result from getScreenTestResult, which is typed DEVICE_SCREEN.
        // If the screen test has run and neither type is skipped, the list holds two DEVICE_SCREEN
        // entries; skipping only DEVICE_SCREEN still leaves one.
        if(!skipTypes.contains(TestResultType.DISPLAY_LCD_CRACK) && !getScreenTestResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getScreenTestResult());
        }
        // The four LCD defect entries below depend on their own run flags, so each appears as soon
        // as its test has been recorded as run.
        if(!skipTypes.contains(TestResultType.DISPLAY_LCD_VERTICAL_LINES) && !getLcdVerticalLinesResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getLcdVerticalLinesResult());
        }
        if(!skipTypes.contains(TestResultType.DISPLAY_LCD_GHOST_IMAGES) && !getLcdGhostImagesResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getLcdGhostImagesResult());
        }
        if(!skipTypes.contains(TestResultType.DISPLAY_LCD_PURPLE_INK_STAIN) && !getLcdPurpleInkStainResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getLcdPurpleInkStainResult());
        }
        if(!skipTypes.contains(TestResultType.DISPLAY_LCD_BLACK_INK_SPOTS) && !getLcdBlackInkSpotResult().getState().contentEquals("STATE_NOT_RUN")) {
            result.add(getLcdBlackInkSpotResult());
        }
        // A new list is returned on each call. An empty list means no included test has run or
        // every included type was skipped.
        return result;
    }

    /**
     * No run flag is checked here. A null Boolean in the summary means STATE_NOT_RUN, true gives
     * PASSED and false gives FAILED. The gyroscope, magnetometer, SIM and battery holding charge
     * getters use the same mapping.
     */
    public TestResult getAccelerometerResult() {
        TestResult accelerometerResult = new TestResult(TestResultType.DEVICE_ACCELEROMETER);

        String state = "STATE_NOT_RUN";
        if(usageSummary.getAccelerometeFunctional() == null){
            state = "STATE_NOT_RUN";
        }else {
            if (usageSummary.getAccelerometeFunctional()){
                state = "PASSED";
            }else {
                state = "FAILED";
            }
        }

        accelerometerResult.setState(state);
        return accelerometerResult;
    }

    /**
     * This two-step mapping is shared by the audio, camera, microphone and button getters. The
     * TestStateStorage flag decides STATE_NOT_RUN first. Only after that is the summary string
     * upper-cased and matched, so a test that has run but has a null, empty or unrecognised string
     * ends as INDETERMINATE.
     */
    public TestResult getAudioEarpieceTestResult() {
        TestResult audioEarpieceTestResult = new TestResult(TestResultType.DEVICE_AUDIO_EARPIECE_TEST);
        // Each getter creates its own TestStateStorage over the context, so a flag written between
        // two calls is seen by the second one.
        if(!new TestStateStorage(context).hasAudioEarpieceTestRan()) {
            audioEarpieceTestResult.setState("STATE_NOT_RUN");
            return audioEarpieceTestResult;
        }
        String earPieceState = "INDETERMINATE";
        // The emptiness check comes before toUpperCase, which keeps a null string from being
        // dereferenced.
        if(!TextUtils.isEmpty(usageSummary.getAudioEarpieceFunctional())) {
            // Example: "Fail" upper-cases to "FAIL", matches the FAIL constant and gives FAILED;
            // "pass" gives PASSED.
            switch (usageSummary.getAudioEarpieceFunctional().toUpperCase()) {
                case FAIL:
                    earPieceState = "FAILED";
                    break;
                case PASS:
                    earPieceState = "PASSED";
                    break;
                default:
                    earPieceState = "INDETERMINATE";
            }
        }
        audioEarpieceTestResult.setState(earPieceState);
        return audioEarpieceTestResult;
    }

    /**
     * Same mapping as the earpiece getter, gated by the headphone run flag and reading the
     * headphone string.
     */
    public TestResult getAudioHeadphoneTestResult() {
        TestResult audioHeadphoneTestResult = new TestResult(TestResultType.DEVICE_AUDIO_HEADPHONE_TEST);
        if(!new TestStateStorage(context).hasAudioHeadphoneTestRan()) {
            audioHeadphoneTestResult.setState("STATE_NOT_RUN");
            return audioHeadphoneTestResult;
        }
        String headphoneState = "INDETERMINATE";
        if(!TextUtils.isEmpty(usageSummary.getAudioHeadphoneFunctional())) {
            switch (usageSummary.getAudioHeadphoneFunctional().toUpperCase()) {
                case FAIL:
                    headphoneState = "FAILED";
                    break;
                case PASS:
                    headphoneState = "PASSED";
                    break;
                default:
                    headphoneState = "INDETERMINATE";
            }
        }
        audioHeadphoneTestResult.setState(headphoneState);
        return audioHeadphoneTestResult;
    }

    /**
     * Same mapping as the earpiece getter, gated by the speaker run flag and reading the speaker
     * string.
     */
    public TestResult getAudioSpeakerTestResult() {
        TestResult audioSpeakerTestResult = new TestResult(TestResultType.DEVICE_AUDIO_SPEAKER_TEST);
        if(!new TestStateStorage(context).hasAudioSpeakerTestRan()) {
            audioSpeakerTestResult.setState("STATE_NOT_RUN");
            return audioSpeakerTestResult;
        }
        String speakerState = "INDETERMINATE";
        if(!TextUtils.isEmpty(usageSummary.getAudioSpeakerFunctional())) {
            switch (usageSummary.getAudioSpeakerFunctional().toUpperCase()) {
                case FAIL:
                    speakerState = "FAILED";
                    break;
                case PASS:
                    speakerState = "PASSED";
                    break;
                default:
                    speakerState = "INDETERMINATE";
            }
        }
        audioSpeakerTestResult.setState(speakerState);
        return audioSpeakerTestResult;
    }

    /**
     * Reads a "broken" flag, so the sense is inverted: true gives FAILED, false gives PASSED, and
     * null after a recorded run gives INDETERMINATE.
     */
    public TestResult getBatteryChargingResult() {
        TestResult batteryChargingResult = new TestResult(TestResultType.DEVICE_BATTERY_CHARGING);
        if(!new TestStateStorage(context).hasBatteryChargingTestRan()) {
            batteryChargingResult.setState("STATE_NOT_RUN");
            return batteryChargingResult;
        }
        String state = "INDETERMINATE";
        if(usageSummary.getBatteryChargeBroken() == null){
            state = "INDETERMINATE";
        }else {
            if (usageSummary.getBatteryChargeBroken()){
                state = "FAILED";
            }else if (!usageSummary.getBatteryChargeBroken()){
                state = "PASSED";
            }else {
                state = "INDETERMINATE";
            }
        }
        batteryChargingResult.setState(state);
        return batteryChargingResult;
    }

    /**
     * Unlike the other gated getters, this one does not return early. The state starts as
     * STATE_NOT_RUN and changes only when the drain run flag is set. The summary's drain test
     * values are attached only when the drain-normal flag is non-null, so an INDETERMINATE or
     * not-run result carries no values.
     */
    public TestResult getBatteryDrainResult() {
        TestResult batteryDrainResult = new TestResult(TestResultType.DEVICE_BATTERY_DRAIN_TEST);
        String state = "STATE_NOT_RUN";
        if(!new TestStateStorage(context).hasBatteryDrainTestRan()) {
            state = "STATE_NOT_RUN";
        }else {
            if(usageSummary.getBatteryDrainNormal() == null){
                state = "INDETERMINATE";
            }else {
                if (usageSummary.getBatteryDrainNormal()){
                    state = "PASSED";
                }else {
                    state = "FAILED";
                }
                // Values are attached for both PASSED and FAILED outcomes, so consumers see the
                // measured figures whichever way the test came out.
                batteryDrainResult.setValues(usageSummary.getBatteryDrainTestResults());
            }
        }

        batteryDrainResult.setState(state);
        return batteryDrainResult;
    }

    /**
     * Gated by the health run flag. isBatteryHealthGood returning null gives INDETERMINATE, true
     * gives PASSED and false gives FAILED.
     */
    public TestResult getBatteryHealthResult() {
        TestResult batteryHealthResult = new TestResult(TestResultType.DEVICE_BATTERY_HEALTH_STATUS);
        if(!new TestStateStorage(context).hasBatteryHealthTestRan()) {
            batteryHealthResult.setState("STATE_NOT_RUN");
            return batteryHealthResult;
        }
        String state = "INDETERMINATE";
        if(usageSummary.isBatteryHealthGood() == null){
            state = "INDETERMINATE";
        }else {
            if (usageSummary.isBatteryHealthGood()){
                state = "PASSED";
            }else {
                state = "FAILED";
            }
        }
        batteryHealthResult.setState(state);
        return batteryHealthResult;
    }

    /**
     * No run flag: a null holding-charge Boolean is reported as STATE_NOT_RUN, not INDETERMINATE,
     * which is why filteredTestResults leaves it out until the summary has a value.
     */
    public TestResult getBatteryHoldingChargeResult() {
        TestResult BatteryHoldingChargeResult = new TestResult(TestResultType.DEVICE_BATTERY_HOLDING_CHARGE);
        String state = "STATE_NOT_RUN";
        if(usageSummary.getBatteryHoldingCharge() == null){
            state = "STATE_NOT_RUN";
        }else {
            if (usageSummary.getBatteryHoldingCharge()){
                state = "PASSED";
            }else {
                state = "FAILED";
            }
        }
        BatteryHoldingChargeResult.setState(state);
        return BatteryHoldingChargeResult;
    }

    /**
     * Gated by the temperature run flag. A normal temperature is PASSED, an abnormal one FAILED,
     * and null after a run INDETERMINATE.
     */
    public TestResult getBatteryTempResult() {
        TestResult batteryTempResult = new TestResult(TestResultType.DEVICE_BATTERY_TEMPERATURE);
        if(!new TestStateStorage(context).hasBatteryTempTestRan()) {
            batteryTempResult.setState("STATE_NOT_RUN");
            return batteryTempResult;
        }
        String state = "INDETERMINATE";
        if(usageSummary.isTemperatureNormal() == null){
            state = "INDETERMINATE";
        }else {
            if (usageSummary.isTemperatureNormal()){
                state = "PASSED";
            }else {
                state = "FAILED";
            }
        }
        batteryTempResult.setState(state);
        return batteryTempResult;
    }

    /**
     * Here TRUE in the summary string means Bluetooth works and maps to PASSED. A null or empty
     * string means STATE_NOT_RUN, since no separate run flag exists, and any other text is
     * INDETERMINATE.
     */
    public TestResult getBluetoothResult() {
        TestResult bluetoothResult = new TestResult(TestResultType.DEVICE_BLUETOOTH);
        String state = "STATE_NOT_RUN";
        if(TextUtils.isEmpty(usageSummary.getBluetoothWorking())) {
            state = "STATE_NOT_RUN";
        }else {
            String bluetoothWorking = usageSummary.getBluetoothWorking().toUpperCase();
            switch (bluetoothWorking) {
                case TRUE:
                    state = "PASSED";
                    break;
                case FALSE:
                    state = "FAILED";
                    break;
                default:
                    state = "INDETERMINATE";
            }
        }
        bluetoothResult.setState(state);
        return bluetoothResult;
    }

    /**
     * Same PASS/FAIL mapping as the earpiece getter, using the rear-flash run flag and string.
     */
    public TestResult getCameraBackFlashTestResult() {
        TestResult cameraBackFlashTestResult = new TestResult(TestResultType.DEVICE_CAMERA_BACK_FLASH_TEST);
        if(!new TestStateStorage(context).hasCameraBackFlashTestRan()) {
            cameraBackFlashTestResult.setState("STATE_NOT_RUN");
            return cameraBackFlashTestResult;
        }
        String state = "INDETERMINATE";
        if(!TextUtils.isEmpty(usageSummary.getCameraBackFlashFunctional())) {
            switch (usageSummary.getCameraBackFlashFunctional().toUpperCase()) {
                case FAIL:
                    state = "FAILED";
                    break;
                case PASS:
                    state = "PASSED";
                    break;
                default:
                    state = "INDETERMINATE";
            }
        }
        cameraBackFlashTestResult.setState(state);
        return cameraBackFlashTestResult;
    }

    /**
     * Same PASS/FAIL mapping, using the rear-camera run flag and string.
     */
    public TestResult getCameraBackTestResult() {
        TestResult cameraBackTestResult = new TestResult(TestResultType.DEVICE_CAMERA_BACK_TEST);
        if(!new TestStateStorage(context).hasCameraBackTestRan()) {
            cameraBackTestResult.setState("STATE_NOT_RUN");
            return cameraBackTestResult;
        }
        String state = "INDETERMINATE";
        if(!TextUtils.isEmpty(usageSummary.getCameraBackFunctional())) {
            switch (usageSummary.getCameraBackFunctional().toUpperCase()) {
                case FAIL:
                    state = "FAILED";
                    break;
                case PASS:
                    state = "PASSED";
                    break;
                default:
                    state = "INDETERMINATE";
            }
        }
        cameraBackTestResult.setState(state);
        return cameraBackTestResult;
    }

    /**
     * Same PASS/FAIL mapping, using the front-flash run flag and string.
     */
    public TestResult getCameraFrontFlashTestResult() {
        TestResult cameraFrontFlashTestResult = new TestResult(TestResultType.DEVICE_CAMERA_FRONT_FLASH_TEST);
        if(!new TestStateStorage(context).hasCameraFrontFlashTestRan()) {
            cameraFrontFlashTestResult.setState("STATE_NOT_RUN");
            return cameraFrontFlashTestResult;
        }
        String state = "INDETERMINATE";
        if(!TextUtils.isEmpty(usageSummary.getCameraFrontFlashFunctional())) {
            switch (usageSummary.getCameraFrontFlashFunctional().toUpperCase()) {
                case FAIL:
                    state = "FAILED";
                    break;
                case PASS:
                    state = "PASSED";
                    break;
                default:
                    state = "INDETERMINATE";
            }
        }
        cameraFrontFlashTestResult.setState(state);
        return cameraFrontFlashTestResult;
    }

    /**
     * Same PASS/FAIL mapping, using the front-camera run flag and string;
     * getManualCameraFrontTestResult reads the same two inputs.
     */
    public TestResult getCameraFrontTestResult() {
        TestResult cameraFrontTestResult = new TestResult(TestResultType.DEVICE_CAMERA_FRONT_TEST);
        if(!new TestStateStorage(context).hasCameraFrontTestRan()) {
            cameraFrontTestResult.setState("STATE_NOT_RUN");
            return cameraFrontTestResult;
        }
        String state = "INDETERMINATE";
        if(!TextUtils.isEmpty(usageSummary.getCameraFrontFunctional())) {
            switch (usageSummary.getCameraFrontFunctional().toUpperCase()) {
                case FAIL:
                    state = "FAILED";
                    break;
                case PASS:
                    state = "PASSED";
                    break;
                default:
                    state = "INDETERMINATE";
            }
        }
        cameraFrontTestResult.setState(state);
        return cameraFrontTestResult;
    }

    /**
     * The summary field reports breakage, so TRUE maps to FAILED and FALSE to PASSED, the reverse
     * of the Bluetooth getter. Example: "false" upper-cases to "FALSE" and gives PASSED.
     */
    public TestResult getCellDataResult() {
        TestResult cellDataResult = new TestResult(TestResultType.DEVICE_CELL_DATA);
        String state = "STATE_NOT_RUN";
        if(TextUtils.isEmpty(usageSummary.getCellDataBroken())) {
            state = "STATE_NOT_RUN";
        }else {
            String cellData = usageSummary.getCellDataBroken().toUpperCase();
            switch (cellData) {
                case TRUE:
                    state = "FAILED";
                    break;
                case FALSE:
                    state = "PASSED";
                    break;
                default:
                    state = "INDETERMINATE";
            }
        }
        cellDataResult.setState(state);
        return cellDataResult;
    }

    /**
     * Reads the marketing name from the Hub settings for this context; the usage summary is not
     * consulted.
     */
    public String getDeviceName() {
        return Hub.getSettings(context).getMarketingName();
    }

    /**
     * The CONTACTS permission is checked first: without it the state is STATE_PERMISSION_NEEDED
     * whatever the summary says. With permission, a null summary flag gives STATE_NOT_RUN and
     * false gives FAILED. When the summary says signed out, that is checked again: below Android O
     * through UsageSummaryManager.isGoogleSignedOut, and from O on by whether the diagnostics
     * settings record the account check as complete, which otherwise gives INDETERMINATE.
     */
    public TestResult getGoogleSignedOutResult() {
        TestResult testResult = new TestResult(TestResultType.DEVICE_GOOGLE_ACCOUNT);
        String state = "STATE_NOT_RUN";
        if(!PermissionHelper.hasPermission(context, UserPermission.CONTACTS)) {
            state = "STATE_PERMISSION_NEEDED";
        }else {
            if (usageSummary.getGoogleAccountSignedOut() == null){
                state = "STATE_NOT_RUN";
            }else {
                if (usageSummary.getGoogleAccountSignedOut()){
                    // The platform split means the summary's true alone never yields PASSED; a
                    // second source must agree.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if(UsageSummaryManager.isGoogleSignedOut(context)) {
                            state = "PASSED";
                        } else {
                            state = "FAILED";
                        }
                    } else {
                        DiagnosticsSettingsAdapter adapter = new DiagnosticsSettingsAdapter(context);
                        if(adapter.oreoAccountCheckComplete()) {
                            state = "PASSED";
                        } else {
                            state = "INDETERMINATE";
                        }
                    }
                }else {
                    state = "FAILED";
                }
            }
        }
        testResult.setState(state);
        return testResult;
    }

    /**
     * Same null-means-not-run mapping as the accelerometer getter, reading the gyroscope Boolean.
     */
    public TestResult getGyroscopeResult() {
        TestResult gyroscopeResult = new TestResult(TestResultType.DEVICE_GYROSCOPE);
        String state = "STATE_NOT_RUN";
        if(usageSummary.getGyroscopeFunctional() == null){
            state = "STATE_NOT_RUN";
        }else {
            if (usageSummary.getGyroscopeFunctional()){
                state = "PASSED";
            }else {
                state = "FAILED";
            }
        }
        gyroscopeResult.setState(state);
        return gyroscopeResult;
    }

    /**
     * Same PASS/FAIL mapping as the earpiece getter, gated by the home button run flag.
     */
    public TestResult getHomeButtonResult() {
        TestResult homeButtonTestResult = new TestResult(TestResultType.DEVICE_BUTTON_HOME);
        if(!new TestStateStorage(context).hasHomeButtonTestRan()) {
            homeButtonTestResult.setState("STATE_NOT_RUN");
            return homeButtonTestResult;
        }
        String state = "INDETERMINATE";
        if(!TextUtils.isEmpty(usageSummary.getHomeButtonFunctional())) {
            switch (usageSummary.getHomeButtonFunctional().toUpperCase()) {
                case FAIL:
                    state = "FAILED";
                    break;
                case PASS:
                    state = "PASSED";
                    break;
                default:
                    state = "INDETERMINATE";
            }
        }
        homeButtonTestResult.setState(state);
        return homeButtonTestResult;
    }

    /**
     * Only checks whether an IMEI is stored in SettingsAdapter. A null or empty value gives
     * INDETERMINATE and any other value gives PASSED; this getter never reports FAILED or
     * STATE_NOT_RUN.
     */
    public TestResult getIMEIStateResult() {
        TestResult testResult = new TestResult(TestResultType.DEVICE_IMEI_CAPTURE);
        String state = "INDETERMINATE";
        SettingsAdapter adapter = new SettingsAdapter(context);
        if(TextUtils.isEmpty(adapter.getImei())) {
            state = "INDETERMINATE";
        }else {
            state = "PASSED";
        }
        testResult.setState(state);
        return testResult;
    }

    /**
     * From Android Q on, the IMEI is the value stored in SettingsAdapter rather than one read from
     * the device. Below Q, the marker string STATE_PERMISSION_NEEDED is returned without the PHONE
     * permission; otherwise TelephonyManager.getDeviceId is asked. The lint suppressions cover
     * that direct identifier call, which is reached only after the permission check.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImeiResult() {
        String imeiResult;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            SettingsAdapter adapter = new SettingsAdapter(context);
            imeiResult = adapter.getImei();
        } else {
            if(!PermissionHelper.hasPermission(context, UserPermission.PHONE)) {
                imeiResult = "STATE_PERMISSION_NEEDED";
            }else {
                TelephonyManager tManager =
                        (TelephonyManager) context.getApplicationContext().getSystemService(
                                Context.TELEPHONY_SERVICE);
                // An empty default, so a missing telephony service yields "" rather than an
                // unassigned value.
                imeiResult = "";
                if(tManager != null) {
                    imeiResult = tManager.getDeviceId();
                }
            }
        }
        return imeiResult;
    }

    /**
     * The display defect getters read a "defect found" Boolean, so true is FAILED and false is
     * PASSED, while null after the test has run is INDETERMINATE. The ghost image, pink, purple
     * stain, star and vertical line getters have the same shape, each with its own run flag.
     */
    public TestResult getLcdBlackInkSpotResult() {
        TestResult lcdBlackInkSpotResult = new TestResult(TestResultType.DISPLAY_LCD_BLACK_INK_SPOTS);
        if(!new TestStateStorage(context).hasLcdBlackInkSpotTestRan()) {
            lcdBlackInkSpotResult.setState("STATE_NOT_RUN");
            return lcdBlackInkSpotResult;
        }
        String state = "INDETERMINATE";
        if(usageSummary.getLcdBlackInkSpots() == null){
            state = "INDETERMINATE";
        }else {
            if (usageSummary.getLcdBlackInkSpots()){
                state = "FAILED";
            }else {
                state = "PASSED";
            }
        }
        lcdBlackInkSpotResult.setState(state);
        return lcdBlackInkSpotResult;
    }

    /**
     * Ghost images present means FAILED; gated by the ghost image run flag.
     */
    public TestResult getLcdGhostImagesResult() {
        TestResult lcdGhostImagesResult = new TestResult(TestResultType.DISPLAY_LCD_GHOST_IMAGES);
        if(!new TestStateStorage(context).hasLcdGhostImagesTestRan()) {
            lcdGhostImagesResult.setState("STATE_NOT_RUN");
            return lcdGhostImagesResult;
        }
        String state = "INDETERMINATE";
        if(usageSummary.getLcdGhostImages() == null){
            state = "INDETERMINATE";
        }else {
            if (usageSummary.getLcdGhostImages()){
                state = "FAILED";
            }else {
                state = "PASSED";
            }
        }
        lcdGhostImagesResult.setState(state);
        return lcdGhostImagesResult;
    }

    /**
     * Pink tint present means FAILED. getTestResultByType has no case for this type, so it returns
     * null for DISPLAY_LCD_PINK.
     */
    public TestResult getLcdPinkTestResult() {
        TestResult lcdPinkTestResult = new TestResult(TestResultType.DISPLAY_LCD_PINK);
        if(!new TestStateStorage(context).hasLcdPinkTestRan()) {
            lcdPinkTestResult.setState("STATE_NOT_RUN");
            return lcdPinkTestResult;
        }
        String state = "INDETERMINATE";
        if(usageSummary.getLcdPink() == null){
            state = "INDETERMINATE";
        }else {
            if (usageSummary.getLcdPink()){
                state = "FAILED";
            }else {
                state = "PASSED";
            }
        }
        lcdPinkTestResult.setState(state);
        return lcdPinkTestResult;
    }

    /**
     * Purple ink stain present means FAILED; gated by its own run flag.
     */
    public TestResult getLcdPurpleInkStainResult() {
        TestResult lcdPurpleInkStainResult = new TestResult(TestResultType.DISPLAY_LCD_PURPLE_INK_STAIN);
        if(!new TestStateStorage(context).hasLcdPurpleInkStainTestRan()) {
            lcdPurpleInkStainResult.setState("STATE_NOT_RUN");
            return lcdPurpleInkStainResult;
        }
        String state = "INDETERMINATE";
        if(usageSummary.getLcdPurpleInkStain() == null){
            state = "INDETERMINATE";
        }else {
            if (usageSummary.getLcdPurpleInkStain()){
                state = "FAILED";
            }else {
                state = "PASSED";
            }
        }
        lcdPurpleInkStainResult.setState(state);
        return lcdPurpleInkStainResult;
    }

    /**
     * Star defect present means FAILED. Like the pink getter, this type has no case in
     * getTestResultByType.
     */
    public TestResult getLcdStarResult() {
        TestResult lcdStarResult = new TestResult(TestResultType.DISPLAY_LCD_STAR);
        if(!new TestStateStorage(context).hasLcdStarTestRan()) {
            lcdStarResult.setState("STATE_NOT_RUN");
            return lcdStarResult;
        }
        String state = "INDETERMINATE";
        if(usageSummary.getLcdStar() == null){
            state = "INDETERMINATE";
        }else {
            if (usageSummary.getLcdStar()){
                state = "FAILED";
            }else {
                state = "PASSED";
            }
        }
        lcdStarResult.setState(state);
        return lcdStarResult;
    }

    /**
     * Reads the coloured vertical lines flag; lines present means FAILED.
     */
    public TestResult getLcdVerticalLinesResult() {
        TestResult lcdVerticalLinesResult = new TestResult(TestResultType.DISPLAY_LCD_VERTICAL_LINES);
        if(!new TestStateStorage(context).hasLcdVerticalLinesTestRan()) {
            lcdVerticalLinesResult.setState("STATE_NOT_RUN");
            return lcdVerticalLinesResult;
        }
        String state = "INDETERMINATE";
        if(usageSummary.getLcdColouredVerticalLines() == null){
            state = "INDETERMINATE";
        }else {
            if (usageSummary.getLcdColouredVerticalLines()){
                state = "FAILED";
            }else {
                state = "PASSED";
            }
        }
        lcdVerticalLinesResult.setState(state);
        return lcdVerticalLinesResult;
    }

    /**
     * A secured lock screen is the failing case: true gives FAILED, false gives PASSED, and null
     * gives STATE_NOT_RUN. No run flag is consulted.
     */
    public TestResult getLockScreenDisabledResult() {
        TestResult disabledResult = new TestResult(TestResultType.DEVICE_OEM_LOCK);

        String state = "STATE_NOT_RUN";
        if(usageSummary.getLockScreenSecured() == null) {
            state = "STATE_NOT_RUN";
        }else {
            if(usageSummary.getLockScreenSecured()) {
                state = "FAILED";
            } else {
                state = "PASSED";
            }
        }

        disabledResult.setState(state);
        return disabledResult;
    }

    public TestResult getMagnetometerResult() {
        TestResult magnetometerResult = new TestResult(TestResultType.DEVICE_MAGNETOMETER);
        String state = "STATE_NOT_RUN";
        if(usageSummary.getMagnetometerFunctional() == null){
            state = "STATE_NOT_RUN";
        }else {
            if (usageSummary.getMagnetometerFunctional()){
                state = "PASSED";
            }else {
                state = "FAILED";
            }
        }
        magnetometerResult.setState(state);
        return magnetometerResult;
    }

    /**
     * Uses the same front-camera run flag and summary string as getCameraFrontTestResult. Given
     * the same stored inputs, both produce the same state and differ only in result type.
     */
    public TestResult getManualCameraFrontTestResult() {
        TestResult manualCameraFrontTestResult = new TestResult(TestResultType.DEVICE_MANUAL_FRONT_CAMERA);
        if(!new TestStateStorage(context).hasCameraFrontTestRan()) {
            manualCameraFrontTestResult.setState("STATE_NOT_RUN");
            return manualCameraFrontTestResult;
        }
        String state = "INDETERMINATE";
        if(!TextUtils.isEmpty(usageSummary.getCameraFrontFunctional())) {
            switch (usageSummary.getCameraFrontFunctional().toUpperCase()) {
                case FAIL:
                    state = "FAILED";
                    break;
                case PASS:
                    state = "PASSED";
                    break;
                default:
                    state = "INDETERMINATE";
            }
        }
        manualCameraFrontTestResult.setState(state);
        return manualCameraFrontTestResult;
    }

    /**
     * Same PASS/FAIL mapping as the earpiece getter, gated by the microphone run flag.
     */
    public TestResult getMicrophoneTestResult() {
        TestResult microphoneTestResult = new TestResult(TestResultType.DEVICE_MICROPHONE_TEST);
        if(!new TestStateStorage(context).hasMicrophoneTestRan()) {
            microphoneTestResult.setState("STATE_NOT_RUN");
            return microphoneTestResult;
        }
        String state = "INDETERMINATE";
        if(!TextUtils.isEmpty(usageSummary.getMicrophoneFunctional())) {
            switch (usageSummary.getMicrophoneFunctional().toUpperCase()) {
                case FAIL:
                    state = "FAILED";
                    break;
                case PASS:
                    state = "PASSED";
                    break;
                default:
                    state = "INDETERMINATE";
            }
        }
        microphoneTestResult.setState(state);
        return microphoneTestResult;
    }

    /**
     * Returns the carrier from the summary when it is non-empty. Otherwise it returns
     * STATE_PERMISSION_NEEDED without the PHONE permission, or UNKNOWN with it. By the time the
     * second branch runs the carrier is already known to be empty, so only the permission decides
     * between the two markers.
     */
    public String getOperatorNameResult() {
        String result = "";
        if (!TextUtils.isEmpty(usageSummary.getCarrier())) {
            result = usageSummary.getCarrier();
            return result;
        }

        if (!PermissionHelper.hasPermission(context, UserPermission.PHONE) && TextUtils.isEmpty(usageSummary.getCarrier())) {
            result = "STATE_PERMISSION_NEEDED";
        } else {
            result = "UNKNOWN";
        }
        return result;
    }

    /**
     * The result is set to PASSED before the run check, and that preset state is what comes back
     * when the summary reports no dead pixels. If the run flag is unset, STATE_NOT_RUN replaces
     * it. If the dead-pixel flag is null the result is INDETERMINATE, and true gives FAILED.
     */
    public TestResult getPixelsResult() {
        TestResult pixelsTestResult = new TestResult(TestResultType.DEVICE_PIXELS);
        String state = "PASSED";
        pixelsTestResult.setState(state);
        if(!new TestStateStorage(context).hasDeadPixelTestRan()) {
            pixelsTestResult.setState("STATE_NOT_RUN");
            return pixelsTestResult;
        }
        state = "INDETERMINATE";
        if(usageSummary.getDeadPixelsFound() == null){
            state = "INDETERMINATE";
        }else {
            if(!usageSummary.getDeadPixelsFound()){
                /*
                no dead pixels found, keep the default PASSED state
                 */
                return pixelsTestResult;
            }else {
                state = "FAILED";
            }
        }
        pixelsTestResult.setState(state);
        return pixelsTestResult;
    }

    /**
     * Same PASS/FAIL mapping as the earpiece getter, gated by the power button run flag.
     */
    public TestResult getPowerButtonResult() {
        TestResult powerButtonTestResult = new TestResult(TestResultType.DEVICE_BUTTON_POWER);
        if(!new TestStateStorage(context).hasPowerTestRan()) {
            powerButtonTestResult.setState("STATE_NOT_RUN");
            return powerButtonTestResult;
        }
        String state = "INDETERMINATE";
        if(!TextUtils.isEmpty(usageSummary.getPowerButtonFunctional())) {
            switch (usageSummary.getPowerButtonFunctional().toUpperCase()) {
                case FAIL:
                    state = "FAILED";
                    break;
                case PASS:
                    state = "PASSED";
                    break;
                default:
                    state = "INDETERMINATE";
            }
        }
        powerButtonTestResult.setState(state);
        return powerButtonTestResult;
    }

    /**
     * Here the summary Boolean reports success, so false is FAILED and true is PASSED. The early
     * PASSED assignment is always replaced, either by STATE_NOT_RUN or by the mapped state.
     */
    public TestResult getRearCaptureResult() {
        TestResult rearCaptureTestResult = new TestResult(TestResultType.DEVICE_REAR_IMAGE_CAPTURE);
        String state = "PASSED";
        rearCaptureTestResult.setState(state);
        if(!new TestStateStorage(context).hasRearCaptureTestRan()) {
            rearCaptureTestResult.setState("STATE_NOT_RUN");
            return rearCaptureTestResult;
        }
        if(usageSummary.getRearCaptureResult() == null){
            state = "INDETERMINATE";
        }else {
            if(!usageSummary.getRearCaptureResult()){
                state = "FAILED";
            }else {
                state = "PASSED";
            }
        }
        rearCaptureTestResult.setState(state);
        return rearCaptureTestResult;
    }

    /**
     * Runs RootedCheck on every call rather than reading the summary, so it has no STATE_NOT_RUN
     * or INDETERMINATE outcome: a rooted device gives FAILED, anything else PASSED.
     */
    public TestResult getRootedCheckResult() {
        TestResult rootedCheck = new TestResult(TestResultType.DEVICE_ROOTED);

        String state = new RootedCheck().isDeviceRooted() ? "FAILED" : "PASSED";

        rootedCheck.setState(state);
        return rootedCheck;
    }

    /**
     * Needs both the "display-crack" test enabled in the parsed test config and the screen run
     * flag set; if either is missing the result is STATE_NOT_RUN. After a run, PASSED or FAILED is
     * reported only when the crack flag is non-null and the session holds no image error info. Any
     * image error keeps the state INDETERMINATE, even when the crack flag is set.
     */
    public TestResult getScreenTestResult() {
        TestResult screenTestResult = new TestResult(TestResultType.DEVICE_SCREEN);
        TestConfigParser parser = new TestConfigParser();
        // isTestEnabled is evaluated first. When it is false, the short-circuit means the run flag
        // is never read.
        if (parser.isTestEnabled(context, "display-crack") && new TestStateStorage(context).hasScreenTestRan()) {
            String state = "INDETERMINATE";
            if (usageSummary.isScreenCracked() != null && DiagnosticsSession.get(context).getImageErrorInfo() == null) {
                if (usageSummary.isScreenCracked()) {
                    state = "FAILED";
                } else {
                    state = "PASSED";
                }
            }
            screenTestResult.setState(state);
        }else {
            screenTestResult.setState("STATE_NOT_RUN");
        }
        return screenTestResult;
    }

    /**
     * Same split as getImeiResult: from Android Q the serial comes from SettingsAdapter. Below Q
     * the PHONE permission is required, and the serial is then read with Build.getSerial on O and
     * later, or from the Build.SERIAL field before O. The TelephonyManager is fetched only to
     * decide whether to read the serial at all, and "" is returned when it is null.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getSerialResult() {
        String serialResult;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            SettingsAdapter adapter = new SettingsAdapter(context);
            serialResult = adapter.getSerialNumber();
        } else {
            if(!PermissionHelper.hasPermission(context, UserPermission.PHONE)) {
                serialResult = "STATE_PERMISSION_NEEDED";
            }else {
                TelephonyManager tManager =
                        (TelephonyManager) context.getApplicationContext().getSystemService(
                                Context.TELEPHONY_SERVICE);
                serialResult = "";
                if(tManager != null) {
                    serialResult = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
                }
            }
        }
        return serialResult;
    }

    /**
     * A detected SIM is the passing case: true gives PASSED, false FAILED, and null STATE_NOT_RUN.
     */
    public TestResult getSimDetected() {
        TestResult simDetectedResult = new TestResult(TestResultType.DEVICE_DETECT_SIM);
        String state = "STATE_NOT_RUN";
        if(usageSummary.getSimDetected() == null) {
            state = "STATE_NOT_RUN";
        }else {
            if (usageSummary.getSimDetected()){
                state = "PASSED";
            }else {
                state = "FAILED";
            }
        }
        simDetectedResult.setState(state);
        return simDetectedResult;
    }

    /**
     * Maps one type to its getter. DISPLAY_LCD_CRACK and DEVICE_SCREEN share the screen getter, so
     * asking for the crack type returns a result typed DEVICE_SCREEN. Types without a case return
     * null: battery health, temperature and holding charge, Google account, rooted, lock screen,
     * IMEI, manual front camera, pink and star. A null argument throws NullPointerException at the
     * enum switch.
     */
    public TestResult getTestResultByType(TestResultType testcase) {
        TestResult result;
        TestResultType type = testcase;

        switch (type) {
            case DEVICE_TOUCH:
                result = getTouchTestResult();
                break;
            case DISPLAY_LCD_CRACK:
            case DEVICE_SCREEN:
                result = getScreenTestResult();
                break;
            case DEVICE_BUTTON_HOME:
                result = getHomeButtonResult();
                break;
            case DEVICE_BUTTON_POWER:
                result = getPowerButtonResult();
                break;
            case DEVICE_BUTTON_VOLUME_DOWN:
                result = getVolumeDownButtonResult();
                break;
            case DEVICE_BUTTON_VOLUME_UP:
                result = getVolumeUpButtonResult();
                break;
            case DEVICE_ACCELEROMETER:
                result = getAccelerometerResult();
                break;
            case DEVICE_WIFI:
                result = getWifiResult();
                break;
            case DEVICE_BLUETOOTH:
                result = getBluetoothResult();
                break;
            case DEVICE_GYROSCOPE:
                result = getGyroscopeResult();
                break;
            case DEVICE_MAGNETOMETER:
                result = getMagnetometerResult();
                break;
            case DEVICE_CELL_DATA:
                result = getCellDataResult();
                break;
            case DEVICE_PIXELS:
                result = getPixelsResult();
                break;
            case DEVICE_MICROPHONE_TEST:
                result = getMicrophoneTestResult();
                break;
            case DEVICE_BATTERY_CHARGING:
                result = getBatteryChargingResult();
                break;
            case DEVICE_CAMERA_FRONT_TEST:
                result = getCameraFrontTestResult();
                break;
            case DEVICE_CAMERA_FRONT_FLASH_TEST:
                result = getCameraFrontFlashTestResult();
                break;
            case DEVICE_CAMERA_BACK_TEST:
                result = getCameraBackTestResult();
                break;
            case DEVICE_CAMERA_BACK_FLASH_TEST:
                result = getCameraBackFlashTestResult();
                break;
            case DEVICE_AUDIO_SPEAKER_TEST:
                result = getAudioSpeakerTestResult();
                break;
            case DEVICE_AUDIO_EARPIECE_TEST:
                result = getAudioEarpieceTestResult();
                break;
            case DEVICE_AUDIO_HEADPHONE_TEST:
                result = getAudioHeadphoneTestResult();
                break;
            case DEVICE_BATTERY_DRAIN_TEST:
                result = getBatteryDrainResult();
                break;
            case DEVICE_DETECT_SIM:
                result = getSimDetected();
                break;
            case DEVICE_REAR_IMAGE_CAPTURE:
                result = getRearCaptureResult();
                break;
            case DISPLAY_LCD_BLACK_INK_SPOTS:
                result = getLcdBlackInkSpotResult();
                break;
            case DISPLAY_LCD_GHOST_IMAGES:
                result = getLcdGhostImagesResult();
                break;
            case DISPLAY_LCD_PURPLE_INK_STAIN:
                result = getLcdPurpleInkStainResult();
                break;
            case DISPLAY_LCD_VERTICAL_LINES:
                result = getLcdVerticalLinesResult();
                break;

            // Callers must handle null here, since the listed cases cover only part of the types
            // that the getters produce.
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * Touch reads the lcdBroken string, so TRUE means broken and gives FAILED while FALSE gives
     * PASSED. Like the button getters, it is gated by the touch run flag.
     */
    public TestResult getTouchTestResult() {
        TestResult touchResult = new TestResult(TestResultType.DEVICE_TOUCH);
        if(!new TestStateStorage(context).hasTouchTestRan()) {
            touchResult.setState("STATE_NOT_RUN");
            return touchResult;
        }
        String state = "INDETERMINATE";
        if(!TextUtils.isEmpty(usageSummary.getLcdBroken())) {
            switch (usageSummary.getLcdBroken().toUpperCase()) {
                case TRUE:
                    state = "FAILED";
                    break;
                case FALSE:
                    state = "PASSED";
                    break;
                default:
                    state = "INDETERMINATE";
            }
        }
        touchResult.setState(state);
        return touchResult;
    }

    /**
     * Same PASS/FAIL mapping as the earpiece getter, gated by the volume-down run flag.
     */
    public TestResult getVolumeDownButtonResult() {
        TestResult volumeDownButtonTestResult = new TestResult(TestResultType.DEVICE_BUTTON_VOLUME_DOWN);
        if(!new TestStateStorage(context).hasVolumeDownTestRan()) {
            volumeDownButtonTestResult.setState("STATE_NOT_RUN");
            return volumeDownButtonTestResult;
        }
        String state = "INDETERMINATE";
        if(!TextUtils.isEmpty(usageSummary.getVolumeDownButtonFunctional())) {
            switch (usageSummary.getVolumeDownButtonFunctional().toUpperCase()) {
                case FAIL:
                    state = "FAILED";
                    break;
                case PASS:
                    state = "PASSED";
                    break;
                default:
                    state = "INDETERMINATE";
            }
        }
        volumeDownButtonTestResult.setState(state);
        return volumeDownButtonTestResult;
    }

    /**
     * Same PASS/FAIL mapping as the earpiece getter, gated by the volume-up run flag.
     */
    public TestResult getVolumeUpButtonResult() {
        TestResult volumeUpButtonTestResult = new TestResult(TestResultType.DEVICE_BUTTON_VOLUME_UP);
        if(!new TestStateStorage(context).hasVolumeUpTestRan()) {
            volumeUpButtonTestResult.setState("STATE_NOT_RUN");
            return volumeUpButtonTestResult;
        }
        String state = "INDETERMINATE";
        if(!TextUtils.isEmpty(usageSummary.getVolumeUpButtonFunctional())) {
            switch (usageSummary.getVolumeUpButtonFunctional().toUpperCase()) {
                case FAIL:
                    state = "FAILED";
                    break;
                case PASS:
                    state = "PASSED";
                    break;
                default:
                    state = "INDETERMINATE";
            }
        }
        volumeUpButtonTestResult.setState(state);
        return volumeUpButtonTestResult;
    }

    /**
     * Like cell data, this field reports breakage: TRUE is FAILED, FALSE is PASSED, empty or null
     * is STATE_NOT_RUN, and any other text is INDETERMINATE.
     */
    public TestResult getWifiResult() {
        TestResult wifiResult = new TestResult(TestResultType.DEVICE_WIFI);
        String state = "STATE_NOT_RUN";
        if(TextUtils.isEmpty(usageSummary.getWifiBroken())) {
            state = "STATE_NOT_RUN";
        }else {
            String wifiWorking = usageSummary.getWifiBroken().toUpperCase();
            switch (wifiWorking) {
                case TRUE:
                    state = "FAILED";
                    break;
                case FALSE:
                    state = "PASSED";
                    break;
                default:
                    state = "INDETERMINATE";
            }
        }
        wifiResult.setState(state);
        return wifiResult;
    }

    /**
     * Clears the stored run flags, the testSessionId key and each category of stored session
     * results; when clearTestConfigs is true it also invalidates the SDK test configs. Each
     * deletion looks up the session again through DiagnosticsSession.get rather than using a
     * reference held by this instance.
     */
    public void resetAllTestResults(boolean clearTestConfigs) {
        // testResults is evaluated before any storage is cleared, so the loop walks the results as
        // they stand at call time.
        for(TestResult result : testResults()) {
            result.setState("STATE_NOT_RUN");
        }
        new TestStateStorage(context).clearState();
        new DiagnosticsSettingsAdapter(context).removeKey("testSessionId");
        DiagnosticsSession.get(context).deleteAllStoredResults();
        DiagnosticsSession.get(context).deleteTradeStoredResults();
        DiagnosticsSession.get(context).deleteFenlaLinStoredResults();
        DiagnosticsSession.get(context).deleteInsuranceStoredResults();
        DiagnosticsSession.get(context).deleteValidationStoredResults();
        DiagnosticsSession.get(context).deleteAllTestsStoredResults();
        // SDK test configs are invalidated only when the caller asks, so results can be reset
        // without touching them.
        if(clearTestConfigs) {
            new SdkTestSettings(context).invalidateTestConfigs();
        }
    }

    /**
     * Same as filteredTestResults with nothing skipped. An empty list and null take the same path,
     * because null is turned into an empty list there.
     */
    public List<TestResult> testResults() {
        return filteredTestResults(new ArrayList<>());
    }
}
