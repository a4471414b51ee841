/*
 * Converts diagnostics SDK results into session TestResult entries and fills the session's
 * UsageSummary. It also builds what the SDK needs before a run: lists of SDK test ids chosen from
 * the stored server test config, child-test and stress-test entries keyed by JsonPath strings, id
 * titles, and name-to-id lookups. getEnabledUsdkTests feeds getChildTestsConfig, which marks each
 * child of an enabled parent by its position or by 0/false. Values from the SDK default
 * configuration are read with JsonPath and fall back to null or a default.
 * getStressTestBatteryParams stores server battery figures in FenlaLinPrefs asynchronously, and
 * stressTestConfig reads them back, so it only sees them after that callback has run.
 */
package com.fenvilix.healthchecker.sdk;

import android.content.Context;
import android.util.Log;

import com.diagnosticssdk.DiagnosticsSDK;
import com.diagnosticssdk.common.SDKTestConfigConstant;
import com.diagnosticssdk.communicator.Result;
import com.google.gson.Gson;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTOBase;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.upload.dto.UsageSummary;
import com.fenvilix.healthchecker.webservices.StressTestBatteryParamsWS;
import com.fenvilix.healthchecker.webservices.dto.StressTestBatteryParamsDTO;
import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;

import app.device.info.BatteryReader;
import app.prefs.FenlaLinPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minidev.json.JSONArray;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds nothing but the Context, so any instance behaves like any other; getChildTestsConfig
 * creates a second instance with the same context just to fetch the automated id list.
 */
public class SdkUtils {
    /**
     * Used for the DiagnosticsSession lookup, string and integer resources, FenlaLinPrefs,
     * SettingsAdapter, BatteryReader, the battery-params web service and the SDK default
     * configuration; getStressRamThresholdValue reads with its own context parameter instead.
     */
    private final Context context;

    public SdkUtils(Context context) {
        this.context = context;
    }

    // Maps an SDK result code to the state name used by the session
    private String getResultCode(int result) {
        // Codes 0 to 3 map to the four state names; any other code yields an empty string, never
        // null, so callers can call equalsIgnoreCase on the result without a null check. An empty
        // state matches neither PASSED nor FAILED, so the boolean usage fields set in
        // convertToTestResults stay as they were, just as they do for INDETERMINATE and
        // STATE_NOT_RUN.
        return switch (result) {
            case 0 -> "FAILED";
            case 1 -> "PASSED";
            case 2 -> "INDETERMINATE";
            case 3 -> "STATE_NOT_RUN";
            default -> "";
        };
    }

    /**
     * Walks the SDK results in their given order and turns each one whose test id matches a block
     * below into TestResult entries, appended in that same order, while copying the state into the
     * matching UsageSummary field. The blocks are separate ifs on distinct ids, so a result
     * matches at most one; an id with no block adds nothing. Test 4004 yields two entries, so the
     * output can be longer than the input. An empty input list gives an empty list, though the
     * usage summary is still fetched.
     */
    public List<TestResult> convertToTestResults(List<Result> results) {


        // Fetched once before the loop; every usage setter below writes into this one object, so a
        // field set by one result can be overwritten by a later result that targets the same
        // field, as 2002 and 2051 do.
        UsageSummary usageSummary = DiagnosticsSession.get(context).getUsageResults();
        List<TestResult> testResults = new ArrayList<>();

        // Each result is compared against every id block in turn; the order of the blocks has no
        // effect, only the order of the results does.
        for (Result result : results) {
            // A result with reason code 113 or 116 produces no TestResult and leaves the usage
            // summary and the session flag untouched, whatever its test id or state.
            if(result.getReasonCode() == 113 || result.getReasonCode() ==  116) {
                // results with these reason codes are skipped
            }
            else {
                // Home button (4001) is the only block that also changes session state beyond the
                // usage summary: it sets the received-home-button flag to true whether the test
                // passed, failed or was not run.
                if(result.getTestId() == 4001) {
                    Log.d("SdkUtils", "OnComplete set Home Button test." );
                    TestResult testResult = new TestResult(TestResultType.DEVICE_BUTTON_HOME);
                    // The state is the mapped name, e.g. SDK result 1 becomes PASSED and an
                    // unknown result such as 7 becomes an empty string.
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    DiagnosticsSession.get(context).setHasReceivedHomeButton(true);
                    // Button, audio, camera, connectivity and most other fields take the state
                    // string itself, unlike the display-defect and motion-sensor blocks, which
                    // turn it into a boolean.
                    usageSummary.setHomeButtonFunctional(testResult.getState());
                }
                // Power button (4003) follows the plain pattern: one entry, and the state string
                // copied into the power-button usage field.
                if(result.getTestId() == 4003) {
                    Log.d("SdkUtils", "OnComplete set Power Button test." );
                    TestResult testResult = new TestResult(TestResultType.DEVICE_BUTTON_POWER);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setPowerButtonFunctional(testResult.getState());

                }
                // One SDK result for 4004 covers both volume keys: it becomes a VOLUME_UP and a
                // VOLUME_DOWN entry with the same state, and both usage fields receive it. For
                // example, a 4004 result of 0 appends two FAILED entries, up first and then down.
                if(result.getTestId() == 4004) {
                    Log.d("SdkUtils", "OnComplete set Volume Buttons test." );
                    TestResult testResult = new TestResult(TestResultType.DEVICE_BUTTON_VOLUME_UP);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setVolumeUpButtonFunctional(testResult.getState());

                    TestResult volumeDownTestResult = new TestResult(TestResultType.DEVICE_BUTTON_VOLUME_DOWN);
                    volumeDownTestResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(volumeDownTestResult);
                    usageSummary.setVolumeDownButtonFunctional(volumeDownTestResult.getState());

                }

                // Screen crack (2002) is the only block that reads the result's payload. The state
                // is set and the entry added whether or not a session id could be read from it.
                if(result.getTestId() == 2002) {
                    Log.d("SdkUtils", "OnComplete set Screen Crack detection test." );
                    TestResult testResult = new TestResult(TestResultType.DEVICE_SCREEN);
                    // With no payload the entry keeps whatever session id the TestResult
                    // constructor leaves.
                    if(result.getData()!= null){

                        // Gson turns the SDK payload object into JSON text so org.json can read it
                        // by key; if that text is not a JSON object, for example an array, the
                        // JSONObject constructor throws JSONException.
                        String resultData= new Gson().toJson(result.getData());
                        try {
                            JSONObject json = new JSONObject(resultData);

                            // getString throws JSONException when Session_id is absent, and the
                            // catch below then leaves the session id unset.
                            String sessionId = json.getString("Session_id");
                            Log.d("SdkUtils", "Session id: " +sessionId );
                            testResult.setSessionId(sessionId);
                        } catch (JSONException e) {
                            // A malformed payload only prints a stack trace; the block still sets
                            // the state and adds the entry after this.
                            e.printStackTrace();
                        }


                    }
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    // PASSED maps to not cracked and FAILED to cracked; INDETERMINATE,
                    // STATE_NOT_RUN or an empty state leave the field unchanged, so any earlier
                    // value survives.
                    if(testResult.getState().equalsIgnoreCase("PASSED")){
                        usageSummary.setScreenCracked(false);
                    }else if(testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setScreenCracked(true);

                }

                // LCD crack (2051) writes the same cracked-screen field as 2002, so when both
                // arrive the later one in the list decides: 2002 PASSED followed by 2051 FAILED
                // ends with cracked set to true.
                if(result.getTestId() == 2051) {
                    Log.d("SdkUtils", "OnComplete set crack detection test." );
                    TestResult testResult = new TestResult(TestResultType.DISPLAY_LCD_CRACK);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    if(testResult.getState().equalsIgnoreCase("PASSED")){
                        usageSummary.setScreenCracked(false);
                    }else if(testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setScreenCracked(true);

                }

                // Ghost images (2054), and the ink-stain, ink-spot and vertical-line blocks after
                // it, use the defect rule: PASSED sets the defect flag false, FAILED sets it true,
                // and any other state leaves it alone.
                if(result.getTestId() == 2054) {
                    Log.d("SdkUtils", "OnComplete set Ghost image detection test." );
                    TestResult testResult = new TestResult(TestResultType.DISPLAY_LCD_GHOST_IMAGES);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    if(testResult.getState().equalsIgnoreCase("PASSED")){
                        usageSummary.setLcdGhostImages(false);
                    }else if(testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setLcdGhostImages(true);

                }

                // Purple ink stain (2055) sets its own flag, which no other block here writes, so
                // only a 2055 result can change it.
                if(result.getTestId() == 2055) {
                    Log.d("SdkUtils", "OnComplete set Purple Ink detection test." );
                    TestResult testResult = new TestResult(TestResultType.DISPLAY_LCD_PURPLE_INK_STAIN);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    if(testResult.getState().equalsIgnoreCase("PASSED")){
                        usageSummary.setLcdPurpleInkStain(false);
                    }else if(testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setLcdPurpleInkStain(true);

                }

                // Black ink spots (2052) sits after 2055 although its id is lower; the order of
                // blocks has no effect because each tests a single id.
                if(result.getTestId() == 2052) {
                    Log.d("SdkUtils", "OnComplete set Ink Spot detection test." );
                    TestResult testResult = new TestResult(TestResultType.DISPLAY_LCD_BLACK_INK_SPOTS);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    if(testResult.getState().equalsIgnoreCase("PASSED")){
                        usageSummary.setLcdBlackInkSpots(false);
                    }else if(testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setLcdBlackInkSpots(true);

                }

                // Vertical lines (2053) is the last defect block; like 2054, 2055 and 2052 it
                // never touches the cracked-screen field.
                if(result.getTestId() == 2053) {
                    Log.d("SdkUtils", "OnComplete set Vertical lines detection test." );
                    TestResult testResult = new TestResult(TestResultType.DISPLAY_LCD_VERTICAL_LINES);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    if(testResult.getState().equalsIgnoreCase("PASSED")){
                        usageSummary.setLcdColouredVerticalLines(false);
                    }else if(testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setLcdColouredVerticalLines(true);

                }


                // Touch (2001) stores the raw state string in the LCD-broken field, not a boolean,
                // so a pass is stored as the text PASSED.
                if(result.getTestId() == 2001) {
                    Log.d("SdkUtils", "OnComplete set Touch screen test." );
                    TestResult testResult = new TestResult(TestResultType.DEVICE_TOUCH);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setLcdBroken(testResult.getState());
                }
                // Pixel test (2006) only adds an entry; no usage field records it, so it reaches
                // the session solely through the returned list.
                if(result.getTestId() == 2006) {
                    Log.d("SdkUtils", "OnComplete set Touch screen test." );
                    TestResult testResult = new TestResult(TestResultType.DEVICE_PIXELS);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                }

                // Speaker (5006) copies its state string into the speaker usage field, as do the
                // microphone, earpiece and headphone blocks that follow.
                if(result.getTestId() == 5006) {
                    Log.d("SdkUtils", "OnComplete set Audio Speaker test." );
                    TestResult testResult = new TestResult(TestResultType.DEVICE_AUDIO_SPEAKER_TEST);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setAudioSpeakerFunctional(testResult.getState());
                }
                if(result.getTestId() == 5005) {
                    Log.d("SdkUtils", "OnComplete set Microphone test." );
                    TestResult testResult = new TestResult(TestResultType.DEVICE_MICROPHONE_TEST);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setMicrophoneFunctional(testResult.getState());
                }

                if(result.getTestId() == 5001) {
                    Log.d("SdkUtils", "OnComplete set Earpiece test." );
                    TestResult testResult = new TestResult(TestResultType.DEVICE_AUDIO_EARPIECE_TEST);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setAudioEarpieceFunctional(testResult.getState());
                }
                // Headphone (5002) has its own entry type and usage field, separate from the
                // microphone block above.
                if(result.getTestId() == 5002) {
                    Log.d("SdkUtils", "OnComplete set Microphone test." );
                    TestResult testResult = new TestResult(TestResultType.DEVICE_AUDIO_HEADPHONE_TEST);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setAudioHeadphoneFunctional(testResult.getState());
                }
                // Camera blocks 8001 to 8014 each add one entry and copy the state string into a
                // camera-specific usage field; none of them convert it to a boolean.
                if(result.getTestId() == 8002) {
                    Log.d("SdkUtils", "OnComplete set Front Camera test." );
                    TestResult testResult = new TestResult(TestResultType.DEVICE_CAMERA_FRONT_TEST);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setCameraFrontFunctional(testResult.getState());
                }
                if(result.getTestId() == 8001) {
                    Log.d("SdkUtils", "OnComplete set Back Camera test." );
                    TestResult testResult = new TestResult(TestResultType.DEVICE_CAMERA_BACK_TEST);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setCameraBackFunctional(testResult.getState());
                }
                // Front flash (8006) writes no log line but otherwise matches the other camera
                // blocks.
                if(result.getTestId() == 8006) {

                    TestResult testResult = new TestResult(TestResultType.DEVICE_CAMERA_FRONT_FLASH_TEST);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setCameraFrontFlashFunctional(testResult.getState());

                }
                if(result.getTestId() == 8005) {
                    Log.d("SdkUtils", "OnComplete set Back Camera Flash test." );
                    TestResult testResult = new TestResult(TestResultType.DEVICE_CAMERA_BACK_FLASH_TEST);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setCameraBackFlashFunctional(testResult.getState());
                }
                // Battery charging (6001) records the SDK state in the entry, but the usage field
                // is filled from a fresh BatteryReader read, so it reflects the charging state at
                // conversion time rather than the test outcome.
                if(result.getTestId() == 6001) {
                    Log.d("SdkUtils", "OnComplete set Battery Charging test." );
                    TestResult testResult = new TestResult(TestResultType.DEVICE_BATTERY_CHARGING);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    BatteryReader batteryReader = new BatteryReader(context);


                    usageSummary.setBatteryCharging(batteryReader.readBattery().charging);
                }
                // Battery temperature (6002) sets no usage field. Instead it reads the temperature
                // threshold from the SDK default configuration and saves it in SettingsAdapter;
                // when the path holds no value or the read fails, readDefaultConfigValue returns
                // null and null is what gets passed on.
                if(result.getTestId() == 6002) {
                    Log.d("SdkUtils", "OnComplete set Battery Temperature test." );
                    TestResult testResult = new TestResult(TestResultType.DEVICE_BATTERY_TEMPERATURE);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    SettingsAdapter settingsAdapter=new SettingsAdapter(context);

                    // The constant object only builds the JsonPath string for test 6002;
                    // stressTestConfig performs the same read and store.
                    SDKTestConfigConstant cons = new SDKTestConfigConstant();
                    String threshold = readDefaultConfigValue(cons.getBatteryTemperatureTestThreshold(6002));
                    settingsAdapter.setBatteryTemperatureThreshold(threshold);
                }
                // Connectivity blocks 1001 to 1008 store state strings in their usage fields.
                if(result.getTestId() == 1001) {
                    Log.d("SdkUtils", "OnComplete set wifi test." );
                    TestResult testResult = new TestResult(TestResultType.DEVICE_WIFI);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setWifiBroken(testResult.getState());
                }
                if(result.getTestId() == 1002) {

                    TestResult testResult = new TestResult(TestResultType.DEVICE_BLUETOOTH);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setBlueToothWorking(testResult.getState());
                }
                if(result.getTestId() == 1003) {
                    Log.d("SdkUtils", "OnComplete set mobile test." );
                    TestResult testResult = new TestResult(TestResultType.DEVICE_CELL_DATA);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setCellDataBroken(testResult.getState());
                }

                // Carrier checks one and two (1004, 1005) are separate ids with separate entries
                // and fields, so one can pass while the other fails.
                if(result.getTestId() == 1004) {

                    TestResult testResult = new TestResult(TestResultType.SIGNAL_CARRIER_CHECK_ONE);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setCarrierSignalCheckOne(testResult.getState());
                }

                if(result.getTestId() == 1005) {

                    TestResult testResult = new TestResult(TestResultType.SIGNAL_CARRIER_CHECK_TWO);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setCarrierSignalCheckTwo(testResult.getState());
                }

                // Accelerometer (3001) uses the opposite sense to the defect blocks: PASSED sets
                // functional true and FAILED sets it false; other states leave the field as it
                // was. Magnetometer and gyroscope below follow the same rule.
                if(result.getTestId() == 3001) {


                    TestResult testResult = new TestResult(TestResultType.DEVICE_ACCELEROMETER);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    if(testResult.getState().equalsIgnoreCase("PASSED")){
                        usageSummary.setAccelerometeFunctional(true);
                    }else if(testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setAccelerometeFunctional(false);

                }
                // Magnetometer (3006) uses the same boolean rule as the accelerometer.
                if(result.getTestId() == 3006) {


                    TestResult testResult = new TestResult(TestResultType.DEVICE_MAGNETOMETER);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    if(testResult.getState().equalsIgnoreCase("PASSED")){
                        usageSummary.setMagnetometerFunctional(true);
                    }else if(testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setMagnetometerFunctional(false);

                }
                // Gyroscope (3005) uses the same boolean rule; it is the last block that converts
                // the state to a boolean.
                if(result.getTestId() == 3005) {

                    TestResult testResult = new TestResult(TestResultType.DEVICE_GYROSCOPE);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    if(testResult.getState().equalsIgnoreCase("PASSED")){
                        usageSummary.setGyroscopeFunctional(true);
                    }else if(testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setGyroscopeFunctional(false);

                }
                // LCD colour (2003) copies the state string, unlike the other display checks that
                // use the defect rule.
                if(result.getTestId() == 2003) {

                    TestResult testResult = new TestResult(TestResultType.DISPLAY_LCD_COLOR);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setLcdColor(testResult.getState());
                }
                // Automatic and manual camera variants (8003, 8004, 8010, 8011) each map to their
                // own entry type and field, so one device can report a different outcome for each.
                if(result.getTestId() == 8004) {

                    TestResult testResult = new TestResult(TestResultType.DEVICE_AUTO_FRONT_CAMERA);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setAutoCameraFrontFunctional(testResult.getState());
                }
                if(result.getTestId() == 8011) {

                    TestResult testResult = new TestResult(TestResultType.DEVICE_MANUAL_FRONT_CAMERA);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setManualCameraFrontFunctional(testResult.getState());
                }
                if(result.getTestId() == 8003) {

                    TestResult testResult = new TestResult(TestResultType.DEVICE_AUTO_BACK_CAMERA);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setAutoCameraBackFunctional(testResult.getState());
                }
                if(result.getTestId() == 8010) {

                    TestResult testResult = new TestResult(TestResultType.DEVICE_MANUAL_BACK_CAMERA);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setManualCameraBackFunctional(testResult.getState());
                }
                if(result.getTestId() == 8012) {

                    TestResult testResult = new TestResult(TestResultType.DEVICE_CAMERA_AUTO_FOCUS);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setCameraAutoFocusFunctional(testResult.getState());
                }
                // Assisted GPS (7001) and GPS (7002) are separate entries with separate usage
                // fields.
                if(result.getTestId() == 7001) {

                    TestResult testResult = new TestResult(TestResultType.SIGNAL_AGPS);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setAgpsFunctional(testResult.getState());
                }
                if(result.getTestId() == 7002) {

                    TestResult testResult = new TestResult(TestResultType.SIGNAL_GPS);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setGpsFunctional(testResult.getState());
                }
                // Vibration (4008), recent-apps key (4005), backlight (4006), USB (4009) and the
                // other 40xx checks all copy the state string into their usage fields.
                if(result.getTestId() == 4008) {


                    TestResult testResult = new TestResult(TestResultType.DEVICE_VIBRATION);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setVibrationFunctional(testResult.getState());
                }
                if(result.getTestId() == 4005) {

                    TestResult testResult = new TestResult(TestResultType.BUTTON_RECENT_APP_KEY);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setRecentAppKeyFunctional(testResult.getState());
                }
                // Automatic back video (8007) and front video (8008) have their own entry types,
                // separate from the manual video ones (8013, 8014).
                if(result.getTestId() == 8007) {


                    TestResult testResult = new TestResult(TestResultType.CAMERA_BACK_VIDEO);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setAutoBackCameraVideoFunctional(testResult.getState());
                }
                if(result.getTestId() == 8008) {


                    TestResult testResult = new TestResult(TestResultType.CAMERA_FRONT_VIDEO);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setAutoFrontCameraVideoFunctional(testResult.getState());
                }
                if(result.getTestId() == 8009) {

                    TestResult testResult = new TestResult(TestResultType.MULTI_CAMERA);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setMultiCameraFunctional(testResult.getState());
                }
                if(result.getTestId() == 4006) {

                    TestResult testResult = new TestResult(TestResultType.DEVICE_LCD_BACK_LIGHT);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setLcdBacklightFunctional(testResult.getState());
                }
                if(result.getTestId() == 2004) {

                    TestResult testResult = new TestResult(TestResultType.DISPLAY_MULTI_TOUCH);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setMultiTouchFunctional(testResult.getState());
                }
                // Drag gesture (2005) adds an entry only; like the pixel test, no usage field
                // records it.
                if(result.getTestId() == 2005) {

                    TestResult testResult = new TestResult(TestResultType.DISPLAY_DRAG_GESTURE);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                }
                // Proximity, compass and light sensors (3002 to 3004) copy the state string,
                // unlike 3001, 3005 and 3006, which become booleans.
                if(result.getTestId() == 3002) {

                    TestResult testResult = new TestResult(TestResultType.SENSOR_PROXIMITY);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setProximitySensorFunctional(testResult.getState());
                }
                if(result.getTestId() == 3003) {

                    TestResult testResult = new TestResult(TestResultType.SENSOR_COMPASS);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setCompassSensorFunctional(testResult.getState());
                }
                if(result.getTestId() == 3004) {

                    TestResult testResult = new TestResult(TestResultType.SENSOR_LIGHT);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setLightSensorFunctional(testResult.getState());
                }
                if(result.getTestId() == 4009) {


                    TestResult testResult = new TestResult(TestResultType.DEVICE_USB);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setUsbFunctional(testResult.getState());
                }
                if(result.getTestId() == 3010) {

                    TestResult testResult = new TestResult(TestResultType.SENSOR_FINGERPRINT);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setFingerPrintSensorFunctional(testResult.getState());
                }
                if(result.getTestId() == 3011) {

                    TestResult testResult = new TestResult(TestResultType.SENSOR_INFRARED);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setInfraRedSensorFunctional(testResult.getState());
                }

                if(result.getTestId() == 3013) {

                    TestResult testResult = new TestResult(TestResultType.SENSOR_HALL_SENSOR);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setHallSensorFunctional(testResult.getState());
                }
                if(result.getTestId() == 3014) {

                    TestResult testResult = new TestResult(TestResultType.SENSOR_HEART_RATE);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setHeartRateSensorFunctional(testResult.getState());
                }
                if(result.getTestId() == 3015) {

                    TestResult testResult = new TestResult(TestResultType.SENSOR_IRIS);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setIrisSensorFunctional(testResult.getState());
                }
                // Performance (4010), FM radio (4011), auto rotate (4012), SD card (4013) and OTG
                // (4014) follow the plain one-entry pattern.
                if(result.getTestId() == 4010) {

                    TestResult testResult = new TestResult(TestResultType.DEVICE_PERFORMANCE);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setPerformanceFunctional(testResult.getState());
                }
                if(result.getTestId() == 4011) {

                    TestResult testResult = new TestResult(TestResultType.DEVICE_FM_RADIO);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setFmRadioFunctional(testResult.getState());
                }
                if(result.getTestId() == 4012) {


                    TestResult testResult = new TestResult(TestResultType.DEVICE_AUTO_ROTATE);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setAutoRotationFunctional(testResult.getState());
                }

                if(result.getTestId() == 4013) {


                    TestResult testResult = new TestResult(TestResultType.DEVICE_SD_CARD);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setSdCardFunctional(testResult.getState());
                }
                if(result.getTestId() == 4014) {


                    TestResult testResult = new TestResult(TestResultType.DEVICE_OTG);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setOtgFunctional(testResult.getState());
                }
                // Audio ids 5003, 5007, 5004, 5051, 5052 and 5008 are distinct ids with distinct
                // entry types and fields.
                if(result.getTestId() == 5003) {

                    TestResult testResult = new TestResult(TestResultType.AUDIO_SPEAKER_MICROPHONE);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setSpeakerMicrophoneFunctional(testResult.getState());
                }
                if(result.getTestId() == 5007) {

                    TestResult testResult = new TestResult(TestResultType.AUDIO_MICROPHONE_RECORDING);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setMicRecFunctional(testResult.getState());
                }
                if(result.getTestId() == 5004) {

                    TestResult testResult = new TestResult(TestResultType.AUDIO_HEADSET_MICROPHONE);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setHeadsetMicFunctional(testResult.getState());
                }
                if(result.getTestId() == 5051) {

                    TestResult testResult = new TestResult(TestResultType.AUDIO_SPEAKER_MICROPHONE_MIC);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setSpeakerMicrophoneMicFunctional(testResult.getState());
                }
                if(result.getTestId() == 5052) {


                    TestResult testResult = new TestResult(TestResultType.AUDIO_SPEAKER_MICROPHONE_CAMCORDER);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setSpeakerMicrophoneCamcorderFunctional(testResult.getState());
                }
                if(result.getTestId() == 5008) {

                    TestResult testResult = new TestResult(TestResultType.AUDIO_NOISE_CANCELLATION);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setNoiseCancellationFunctional(testResult.getState());
                }

                // Live call (1006) and the second live call (1008) are tracked separately.
                if(result.getTestId() == 1006) {

                    TestResult testResult = new TestResult(TestResultType.DEVICE_LIVE_CALL);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setLiveCallFunctional(testResult.getState());
                }

                if(result.getTestId() == 1008) {


                    TestResult testResult = new TestResult(TestResultType.DEVICE_LIVE_CALL_TWO);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setLiveCallTwoFunctional(testResult.getState());
                }

                if(result.getTestId() == 1007) {

                    TestResult testResult = new TestResult(TestResultType.DEVICE_NFC);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setNfcSensorFunctional(testResult.getState());
                }
                // Long stress (9001) records only the overall SDK state; the per-condition loading
                // factors that stressTestConfig writes do not appear here.
                if(result.getTestId() == 9001) {

                    TestResult testResult = new TestResult(TestResultType.DEVICE_LONG_STRESS);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setStressFunctional(testResult.getState());
                }
                if(result.getTestId() == 4002) {

                    TestResult testResult = new TestResult(TestResultType.BUTTON_BACK);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setBackKeyFunctional(testResult.getState());
                }
                // Quick check (10001) and assisted quick check (10002) each add one entry;
                // getEnabledUsdkTests can leave out 1001 when 10001 is already listed.
                if(result.getTestId() == 10001) {

                    TestResult testResult = new TestResult(TestResultType.DEVICE_QUICK_CHECK);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setQuickCheckFunctional(testResult.getState());
                }
                if(result.getTestId() == 10002) {

                    TestResult testResult = new TestResult(TestResultType.DEVICE_ASSISTED_QUICK_CHECK);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setAssistedQuickCheckFunctional(testResult.getState());
                }

                // Manual front video (8014) and manual back video (8013) use their own entry
                // types, separate from 8008 and 8007.
                if(result.getTestId() == 8014) {


                    TestResult testResult = new TestResult(TestResultType.CAMERA_FRONT_VIDEO_MANUAL);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setManualFrontCameraVideoFunctional(testResult.getState());
                }
                if(result.getTestId() == 8013) {

                    TestResult testResult = new TestResult(TestResultType.CAMERA_BACK_VIDEO_MANUAL);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setManualBackCameraVideoFunctional(testResult.getState());
                }

                if(result.getTestId() == 3009) {

                    TestResult testResult = new TestResult(TestResultType.FACE_ID);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setFaceIdFunctional(testResult.getState());
                }

                // Barometer (3007), like face id (3009) above, follows the plain one-entry
                // pattern.
                if(result.getTestId() == 3007) {

                    TestResult testResult = new TestResult(TestResultType.BAROMETER);
                    testResult.setState(getResultCode(result.getTestResult()));
                    testResults.add(testResult);
                    usageSummary.setBarometerFunctional(testResult.getState());
                }
            }
        }

        // The size equals the number of matched, non-skipped results plus one more for each 4004
        // result.
        return testResults;
    }



    /**
     * Sets the child test configs of every enabled parent test
     * @param testConfig HashMap<String, Object> containing the params for all the tests that are being run
     * @param enabledTests ids of the enabled tests
     * @return the updated test config
     */
    public HashMap<String, Object> getChildTestsConfig(HashMap<String, Object> testConfig, List<Integer> enabledTests) {
        // For each parent id in UsdkTestArrays that appears in enabledTests, writes one entry per
        // child into testConfig, keyed by the path SDKTestConfigConstant builds for that parent
        // and child. Parents that are not enabled contribute nothing, so keys already in the map
        // for them stay as they were.
        UsdkTestArrays childTestsArr = new UsdkTestArrays();
        SDKTestConfigConstant constant = new SDKTestConfigConstant();
        SdkUtils utils = new SdkUtils(context);

        // Computed once before the loops; holds the ids getEnabledUsdkTests admits for an
        // automated run, and membership here decides each child's value.
        List<Integer> automatedTests = utils.getEnabledUsdkTests(true);


        // Walks parents by index; a parent is processed only when enabledTests contains it,
        // compared as Integer values.
        for(int i=0; i < childTestsArr.parentTestArray.length; i++){
            if(enabledTests.contains(childTestsArr.parentTestArray[i])) {
                Integer[] childTestsArr1 = childTestsArr.getChildTestArray(childTestsArr.parentTestArray[i]);

                // The loop starts at 1, so the element at index 0 of each child array never gets a
                // key, and the stored positions run from 1 upward.
                for (int j=1;j<childTestsArr1.length;j++){
                    String key;
                    Object val;
                    // A child missing from the automated list is switched off: false for children
                    // of 2002, 0 for children of every other parent.
                    if(!automatedTests.contains(childTestsArr1[j])) {
                        // equals on the Integer element compares values, so 2002 matches
                        // regardless of boxing.
                        if(childTestsArr.parentTestArray[i].equals(2002)) {
                             key =constant.getChildTestIndex(2002, childTestsArr1[j]);
                             val = (Boolean) false;
                        }
                        else{
                             key=constant.getChildTestIndex(childTestsArr.parentTestArray[i], childTestsArr1[j]);
                             val=(Integer) 0;
                        }
                    }
                    else {
                        key = constant.getChildTestIndex(childTestsArr.parentTestArray[i], childTestsArr1[j]);
                        // An automated child stores its own index in the array, which is never 0
                        // here. Example: a child at index 3 found in the automated list is stored
                        // as 3, while a child at index 2 not in that list is stored as 0, or as
                        // false under 2002.
                        val = (Integer) j;
                    }
                    // put replaces any value already at the key, so only keys for children of
                    // enabled parents are overwritten.
                    testConfig.put(key, val);
                }
            }
        }

        // Returns the very map it was given, so the caller's reference already sees every change.
        return testConfig;
    }

    /**
     * Builds the list of SDK ids to run from the stored test config, keeping only enabled entries
     * whose name has a case below; unknown names are ignored. The flag selects which mode a test
     * needs, through one of three condition forms explained at their first use.
     */
    public List<Integer> getEnabledUsdkTests(boolean automatedTests ) {
        List<Integer> defaultTestIds = new ArrayList<>();
        // Ids come out in the order of this stored list, not in id order.
        List<? extends TestConfigDTOBase> configDtoList = DiagnosticsSession.get(context).getTestSessionManager().getStoredTestConfig();
        for( TestConfigDTOBase testConfigDTO: configDtoList){
            String testName = testConfigDTO.getName();
            boolean enabled = testConfigDTO.getEnabled();
                // Disabled entries are dropped before the mode is looked at, so their mode is
                // never read.
                if (enabled){
                    switch (testName){


                            //Display
                            case "display-lcd-color":
                                // Because && binds tighter than ||, this reads as: a non-automated
                                // request takes the test only in DEDICATED mode, an automated
                                // request only in AUTOMATED mode. So a DEDICATED test appears only
                                // in the non-automated list and an AUTOMATED one only in the
                                // automated list; any other mode appears in neither. When getMode
                                // is reached and returns null, equalsIgnoreCase on it throws
                                // NullPointerException.
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(2003);
                                break;

                            case "display-crack":
                                // This second form admits the test for every non-automated request
                                // whatever its mode, and for an automated request only in
                                // AUTOMATED mode. An AUTOMATED display-crack entry therefore
                                // appears in both lists, a DEDICATED one only in the non-automated
                                // list; with automatedTests false the mode is not read at all.
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(2002);
                                break;

                            case "display-lcd-crack":
                                // This third form admits the test only in an automated request
                                // with AUTOMATED mode; a non-automated request never lists 2051,
                                // 2054, 2052, 2053 or 2055.
                                if(automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(2051);
                                break;

                            case "display-ghost-images":
                                if(automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(2054);
                                break;

                            case "display-black-ink-spots":
                                if(automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(2052);
                                break;

                            case "display-touch":
                                // Touch (2001) uses the second form, so any enabled touch entry
                                // joins the non-automated list.
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(2001);
                                break;

                            case "display-coloured-vertical-lines":
                                if(automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(2053);
                                break;

                            case "display-multi-touch":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(2004);
                                break;

                            case "display-drag-gesture":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(2005);
                                break;

                            case "display-purple-ink-stain":
                                if(automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(2055);
                                break;

                            case "display-pixel":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(2006);
                                break;

                            //Audio
                            case "audio-speaker-microphone":
                                // The audio checks from here to 5008 use the first form; the
                                // headphone, earpiece, speaker and microphone cases below them use
                                // the second.
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(5003);
                                break;

                            case "audio-microphone-recording":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(5007);
                                break;

                            case "speaker-microphone":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(5051);
                                break;

                            case "audio-headset-microphone":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(5004);
                                break;

                            case "speaker-microphone-camcorder":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(5052);
                                break;

                            case "audio-noise-cancellation":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(5008);
                                break;

                            case "audio-headphone":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(5002);
                                break;

                            case "audio-earpiece":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(5001);
                                break;

                            case "audio-speaker":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(5006);
                                break;

                            case "audio-microphone":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(5005);
                                break;
                            //Cameras
                            case "device-sd-card":
                                // SD card (4013) uses the first form, unlike the camera cases
                                // after it, which all use the second.
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(4013);
                                break;

                            case "camera-back":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(8001);
                                break;

                            case "camera-back-manual":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(8010);
                                break;

                            case "camera-back-video-manual":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(8013);
                                break;

                            case "camera-back-auto":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(8003);
                                break;

                            case "camera-back-video":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(8007);
                                break;

                            case "camera-back-flash":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(8005);
                                break;

                            case "camera-multi-check":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(8009);
                                break;

                            case "camera-front":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(8002);
                                break;

                            case "camera-front-manual":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(8011);
                                break;

                            case "camera-front-video-manual":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(8014);
                                break;

                            case "camera-front-auto":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(8004);
                                break;

                            case "camera-front-video":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(8008);
                                break;

                            case "camera-front-flash":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(8006);
                                break;
                            case "camera-auto-focus":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(8012);
                                break;

                            //Sensors
                            case "sensor-gyroscope":
                                // Every sensor case, face id included, uses the first form.
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(3005);
                                break;

                            case "sensor-accelerometer":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(3001);
                                break;

                            case "sensor-light":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(3004);
                                break;

                            case "sensor-proximity":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(3002);
                                break;

                            case "sensor-magnetometer":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(3006);
                                break;

                            case "sensor-fingerprint":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(3010);
                                break;

                            case "sensor-infrared":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(3011);
                                break;

                            case "sensor-compass":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(3003);
                                break;

                            case "sensor-hall":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(3013);
                                break;

                            case "sensor-iris":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(3015);
                                break;

                            case "sensor-barometer":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(3007);
                                break;

                            case "face-id":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(3009);
                                break;

                            case "sensor-heart-rate":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(3014);
                                break;

                            //Connectivity
                            case "network-cellular":
                                // Connectivity cases use the first form, except network-wifi,
                                // which uses the second plus a guard.
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(1003);
                                break;

                            case "signal-gps":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(7002);
                                break;

                            case "signal-agps":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(7001);
                                break;

                            case "network-wifi":
                                // Wifi is skipped when 10001 is already in the list. The guard
                                // only sees entries processed earlier, so with quick-check stored
                                // before network-wifi the list gets 10001 alone, while with
                                // network-wifi first it gets 1001 and then 10001.
                                if((!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED")) && !defaultTestIds.contains(10001))
                                    defaultTestIds.add(1001);
                                break;

                            case "detect-bluetooth":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(1002);
                                break;

                            case "device-fm-radio":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(4011);
                                break;

                            case "device-otg":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(4014);
                                break;

                            case "device-usb":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(4009);
                                break;

                            case "detect-nfc":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(1007);
                                break;

                            case "live-call":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(1006);
                                break;

                            case "live-call-two":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(1008);
                                break;

                            case "carrier-signal-check-one":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(1004);
                                break;

                            case "carrier-signal-check-two":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(1005);
                                break;

                            //Features
                            case "battery-temperature":
                                // Battery and button cases use the second form.
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(6002);
                                break;

                            case "battery-charge":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(6001);
                                break;

                            case "button-power":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(4003);
                                break;

                            case "button-volume-up":
                            case "button-volume-down":
                                // Both volume names map to 4004; the contains check keeps it to
                                // one entry even when both names are enabled.
                                if((!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED")) && !defaultTestIds.contains(4004))
                                    defaultTestIds.add(4004);
                                break;

                            case "button-recent-app":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(4005);
                                break;

                            case "button-home":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(4001);
                                break;


                            case "button-back":
                                if(!automatedTests || testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(4002);
                                break;

                            case "long-stress":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(9001);
                                break;

                            // stress-test-performance adds 9053, an id that convertToTestResults
                            // has no block for, so a 9053 result yields no entry there.
                            case "stress-test-performance":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(9053);
                                break;

                            case "device-performance":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(4010);
                                break;

                            case "device-vibration":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(4008);
                                break;

                            case "device-lcd-backlight":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(4006);
                                break;

                            case "device-auto-rotate":
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(4012);
                                break;

                            case "long-group-test-quick-check":
                                // Quick check uses the first form, and adding 10001 here affects
                                // any network-wifi entry that comes later through its guard.
                                if(!automatedTests && testConfigDTO.getMode().equalsIgnoreCase("DEDICATED")|| automatedTests && testConfigDTO.getMode().equalsIgnoreCase("AUTOMATED"))
                                    defaultTestIds.add(10001);
                                break;
                    }
                    }



        }


            // Duplicates appear only when the stored config repeats a name other than the guarded
            // ones; an empty or fully disabled config gives an empty list.
            return defaultTestIds;
        }


    /**
     * @return map of test ids to their display titles
     */
    public HashMap<Object, Object> getUsdkTestsAndIds() {
        // Keys are autoboxed Integers in an Object-keyed map, so lookups must use an Integer:
        // get(1001) finds the wifi title, while get("1001") or get(1001L) returns null. Titles are
        // resolved from resources on each call, so they follow the context's current
        // configuration.
        HashMap<Object, Object> tests = new HashMap<>();
        tests.put(10001,context.getResources().getString(R.string.sdk__quick_check_test_title));
        tests.put(1001, context.getResources().getString(R.string.sdk__wifi_test_title));
        tests.put(1002, context.getResources().getString(R.string.sdk__bluetooth_test_title));
        tests.put(1003, context.getResources().getString(R.string.sdk__mobile_data_test_title));
        tests.put(1004, context.getResources().getString(R.string.sdk__carrier_signal_one_test_title));
        tests.put(1005, context.getResources().getString(R.string.sdk__carrier_signal_two_test_title));
        tests.put(1006, context.getResources().getString(R.string.sdk__live_call_test_title));
        tests.put(1008, context.getResources().getString(R.string.sdk__live_call_2_test_title));
        tests.put(1007, context.getResources().getString(R.string.sdk__nfc_test_title));
        tests.put(2001, context.getResources().getString(R.string.sdk__touch_test_title));
        tests.put(2002, context.getResources().getString(R.string.sdk__screen_crack_detection_test_title));
        tests.put(2003, context.getResources().getString(R.string.sdk__lcd_color_test_title));
        tests.put(2004, context.getResources().getString(R.string.sdk__multitouch_test_title));
        tests.put(2005, context.getResources().getString(R.string.sdk__drag_gesture_test_title));
        tests.put(2006, context.getResources().getString(R.string.sdk__pixel_test_title));
        tests.put(3001, context.getResources().getString(R.string.sdk__accelerometer_test_title));
        tests.put(3002, context.getResources().getString(R.string.sdk__proximity_test_title));
        tests.put(3003, context.getResources().getString(R.string.sdk__compass_test_title));
        tests.put(3004, context.getResources().getString(R.string.sdk__light_sensor_test_title));
        tests.put(3005, context.getResources().getString(R.string.sdk__gyroscope_test_title));
        tests.put(3006, context.getResources().getString(R.string.sdk__magnetometer_test_title));
        tests.put(3010, context.getResources().getString(R.string.sdk__fingerprint_test_title));
        tests.put(3011, context.getResources().getString(R.string.sdk__infrared_test_title));
        tests.put(3013, context.getResources().getString(R.string.sdk__hall_sensor_test_title));
        tests.put(3014, context.getResources().getString(R.string.sdk__heart_rate_sensor_test_title));
        tests.put(3015, context.getResources().getString(R.string.sdk__iris_test_title));
        tests.put(4001, context.getResources().getString(R.string.sdk__home_key_test_title));
        tests.put(4002, context.getResources().getString(R.string.sdk__back_key_test_title));
        tests.put(4003, context.getResources().getString(R.string.sdk__power_key_test_title));
        tests.put(4004, context.getResources().getString(R.string.sdk__volume_key_test_title));
        tests.put(4005, context.getResources().getString(R.string.sdk__recent_app_key_test_title));
        tests.put(4006, context.getResources().getString(R.string.sdk__lcd_back_light_test_title));
        // The 205x display-defect ids take their titles from health_checker strings rather than
        // sdk ones.
        tests.put(2051, context.getResources().getString(R.string.health_checker__cracked_glass));
        tests.put(2054, context.getResources().getString(R.string.health_checker__lcd_ghost_images));
        tests.put(2052, context.getResources().getString(R.string.health_checker__lcd_black_inkspots));
        tests.put(2055, context.getResources().getString(R.string.health_checker__lcd_purple_ink_stains));
        tests.put(2053, context.getResources().getString(R.string.health_checker__lcd_coloured_vertical_lines));

        tests.put(4008, context.getResources().getString(R.string.sdk__vibration_test_title));
        tests.put(4009, context.getResources().getString(R.string.sdk__usb_test_title));
        tests.put(4010, context.getResources().getString(R.string.sdk__performance_test_title));
        tests.put(4011, context.getResources().getString(R.string.sdk__fm_radio_test_title));
        tests.put(4012, context.getResources().getString(R.string.sdk__auto_rotatio_test_title));
        tests.put(4013, context.getResources().getString(R.string.sdk__sd_card_test_title));
        tests.put(4014, context.getResources().getString(R.string.sdk__otg_test_title));
        tests.put(5001, context.getResources().getString(R.string.sdk__earpiece_test_title));
        tests.put(5002, context.getResources().getString(R.string.sdk__headphone_test_title));
        tests.put(5004, context.getResources().getString(R.string.sdk__headset_microphone_test_title));
        tests.put(5006, context.getResources().getString(R.string.sdk__loudspeaker_test_title));
        tests.put(5003, context.getResources().getString(R.string.sdk__speaker_microphone_test_title));
        tests.put(5005, context.getResources().getString(R.string.sdk__microphone_test_title));
        tests.put(5051, context.getResources().getString(R.string.sdk__speaker_microphone_mic_test_title));
        tests.put(5052, context.getResources().getString(R.string.sdk__speaker_microphone_camcorder_test_title));
        tests.put(5007, context.getResources().getString(R.string.sdk__microphone_recording_test_title));
        tests.put(5008, context.getResources().getString(R.string.sdk__noise_cancellation_test_title));
        tests.put(6001, context.getResources().getString(R.string.sdk__charging_test_title));
        // Titles for 9051 to 9053 sit among the battery entries; the order of puts has no effect
        // because HashMap keeps no insertion order.
        tests.put(9051, context.getResources().getString(R.string.health_checker__battery_draining));
        tests.put(9052, context.getResources().getString(R.string.health_checker__battery_heating_title));
        tests.put(9053, context.getResources().getString(R.string.health_checker__stress_performance_title));
        tests.put(6002, context.getResources().getString(R.string.sdk__battery_temp_test_title));
        tests.put(7001, context.getResources().getString(R.string.sdk__assisted_gps_test_title));
        tests.put(7002, context.getResources().getString(R.string.sdk__gps_test_title));
        tests.put(8009, context.getResources().getString(R.string.sdk__multi_camera_test_title));
        tests.put(8001, context.getResources().getString(R.string.sdk__back_camera_test_title));
        tests.put(8003, context.getResources().getString(R.string.sdk__auto_back_camera_test_title));
        tests.put(8010, context.getResources().getString(R.string.sdk__manual_back_camera_test_title));
        tests.put(8007, context.getResources().getString(R.string.sdk__auto_back_video_test_title));
        tests.put(8005, context.getResources().getString(R.string.sdk__back_camera_flash_test_title));
        tests.put(8002, context.getResources().getString(R.string.sdk__front_camera_test_title));
        tests.put(8004, context.getResources().getString(R.string.sdk__auto_front_camera_test_title));
        tests.put(8011, context.getResources().getString(R.string.sdk__manual_front_camera_test_title));
        tests.put(8006, context.getResources().getString(R.string.sdk__front_camera_flash_test_title));
        tests.put(8014, context.getResources().getString(R.string.sdk__manual_front_video_test_title));
        tests.put(8013, context.getResources().getString(R.string.sdk__manual_back_video_test_title));
        tests.put(8008, context.getResources().getString(R.string.sdk__auto_front_video_test_title));
        tests.put(8012, context.getResources().getString(R.string.sdk__auto_focus_test_title));
        tests.put(9001, context.getResources().getString(R.string.sdk__stress_test_title));
        tests.put(3009, context.getResources().getString(R.string.sdk__android_faceid_test_title));
        tests.put(3007, context.getResources().getString(R.string.sdk__barometer_test_title));

        // Back-camera variant ids step by three: set n from 1 to 7 uses 8048+3n for regular,
        // 8049+3n for zoom-in and 8050+3n for zoom-out, so set 1 is 8051, 8052, 8053 and set 7 is
        // 8069, 8070, 8071.
        tests.put(8051,context.getResources().getString(R.string.sdk__back_camera_test_title_regular_one));
        tests.put(8054,context.getResources().getString(R.string.sdk__back_camera_test_title_regular_two));
        tests.put(8057,context.getResources().getString(R.string.sdk__back_camera_test_title_regular_three));
        tests.put(8060,context.getResources().getString(R.string.sdk__back_camera_test_title_regular_four));
        tests.put(8063,context.getResources().getString(R.string.sdk__back_camera_test_title_regular_five));
        tests.put(8066,context.getResources().getString(R.string.sdk__back_camera_test_title_regular_six));
        tests.put(8069,context.getResources().getString(R.string.sdk__back_camera_test_title_regular_seven));

        tests.put(8052,context.getResources().getString(R.string.sdk__back_camera_test_title_zoomin_one));
        tests.put(8055,context.getResources().getString(R.string.sdk__back_camera_test_title_zoomin_two));
        tests.put(8058,context.getResources().getString(R.string.sdk__back_camera_test_title_zoomin_three));
        tests.put(8061,context.getResources().getString(R.string.sdk__back_camera_test_title_zoomin_four));
        tests.put(8064,context.getResources().getString(R.string.sdk__back_camera_test_title_zoomin_five));
        tests.put(8067,context.getResources().getString(R.string.sdk__back_camera_test_title_zoomin_six));
        tests.put(8070,context.getResources().getString(R.string.sdk__back_camera_test_title_zoomin_seven));

        tests.put(8053,context.getResources().getString(R.string.sdk__back_camera_test_title_zoomout_one));
        tests.put(8056,context.getResources().getString(R.string.sdk__back_camera_test_title_zoomout_two));
        tests.put(8059,context.getResources().getString(R.string.sdk__back_camera_test_title_zoomout_three));
        tests.put(8062,context.getResources().getString(R.string.sdk__back_camera_test_title_zoomout_four));
        tests.put(8065,context.getResources().getString(R.string.sdk__back_camera_test_title_zoomout_five));
        tests.put(8068,context.getResources().getString(R.string.sdk__back_camera_test_title_zoomout_six));
        tests.put(8071,context.getResources().getString(R.string.sdk__back_camera_test_title_zoomout_seven));

        // Front-camera sets follow the same stride: set n from 1 to 4 uses 8073+3n, 8074+3n and
        // 8075+3n, so set 1 is 8076, 8077, 8078 and set 4 is 8085, 8086, 8087.
        tests.put(8076,context.getResources().getString(R.string.sdk__front_camera_test_title_regular_one));
        tests.put(8079,context.getResources().getString(R.string.sdk__front_camera_test_title_regular_two));
        tests.put(8082,context.getResources().getString(R.string.sdk__front_camera_test_title_regular_three));
        tests.put(8085,context.getResources().getString(R.string.sdk__front_camera_test_title_regular_four));

        tests.put(8077,context.getResources().getString(R.string.sdk__front_camera_test_title_zoomin_one));
        tests.put(8080,context.getResources().getString(R.string.sdk__front_camera_test_title_zoomin_two));
        tests.put(8083,context.getResources().getString(R.string.sdk__front_camera_test_title_zoomin_three));
        tests.put(8086,context.getResources().getString(R.string.sdk__front_camera_test_title_zoomin_four));

        tests.put(8078,context.getResources().getString(R.string.sdk__front_camera_test_title_zoomout_one));
        tests.put(8081,context.getResources().getString(R.string.sdk__front_camera_test_title_zoomout_two));
        tests.put(8084,context.getResources().getString(R.string.sdk__front_camera_test_title_zoomout_three));
        tests.put(8087,context.getResources().getString(R.string.sdk__front_camera_test_title_zoomout_four));


        // Each call builds a new map, so changes a caller makes to it do not affect later calls.
        return tests;
    }


    /**
     * Fills testConfig with the stress test (9001) settings and returns the same map. For each of
     * the eleven conditions it writes a boolean loading factor under nine path variants, 99
     * entries in all, then battery count, capacity, threshold, drain and performance flags and a
     * timeout. It also stores the battery temperature threshold in SettingsAdapter as a side
     * effect.
     */
    public HashMap<String, Object> stressTestConfig(HashMap<String, Object> testConfig,SDKTestConfigConstant constant) {

        // The order of the conditions has no effect, since each one writes its own keys.
        String[] conditions = {"brightness","vibration","animation","wifi","bluetooth","flash","frequency","gps","threads","videorecording","webcall"};
        for(int cond=0; cond< conditions.length; cond++){

            String condition = conditions[cond];

            // Reset for each condition; only videorecording is true, so exactly nine of the 99
            // entries are true.
            boolean loadingFactor =false;
            if(condition.equals("videorecording")){
                loadingFactor = true;
            }

            // Nine helpers, named BHRH through BLRL, give nine distinct keys for the same
            // condition and the same value.
            testConfig.put(constant.getStressTestLoadingFactorPath_BHRH(9001, condition),loadingFactor);
            testConfig.put(constant.getStressTestLoadingFactorPath_BHRM(9001,condition),loadingFactor);
            testConfig.put(constant.getStressTestLoadingFactorPath_BHRL(9001,condition),loadingFactor);

            testConfig.put(constant.getStressTestLoadingFactorPath_BMRH(9001, condition),loadingFactor);
            testConfig.put(constant.getStressTestLoadingFactorPath_BMRM(9001,condition),loadingFactor);
            testConfig.put(constant.getStressTestLoadingFactorPath_BMRL(9001,condition),loadingFactor);

            testConfig.put(constant.getStressTestLoadingFactorPath_BLRH(9001, condition),loadingFactor);
            testConfig.put(constant.getStressTestLoadingFactorPath_BLRM(9001,condition),loadingFactor);
            testConfig.put(constant.getStressTestLoadingFactorPath_BLRL(9001,condition),loadingFactor);
        }
        // Battery count and capacity come from preferences that getStressTestBatteryParams fills
        // in its callback; before that has run they hold whatever was stored earlier.
        FenlaLinPrefs fenlaLinPrefs = new FenlaLinPrefs(context);
        testConfig.put(constant.getStressNumberOfBatteryConfigurationPath(9001),fenlaLinPrefs.getNoOfBatteries());
        // A capacity of 0 skips this key, so any value testConfig already holds there is kept.
        if (fenlaLinPrefs.getBatteryCapacity() != 0)
            testConfig.put(constant.getStressBatteryCapacityConfigurationPath(9001),fenlaLinPrefs.getBatteryCapacity());
        // The battery threshold is a fixed 48 rather than a stored or configured value.
        testConfig.put(constant.getStressBatteryThresholdValueConfigurationPath(9001),48);
        SettingsAdapter settingsAdapter=new SettingsAdapter(context);
        // Same read-and-store as the 6002 block in convertToTestResults; it touches settings only,
        // not testConfig, and may store null when the SDK default configuration has no value at
        // that path.
        String threshold = readDefaultConfigValue(constant.getBatteryTemperatureTestThreshold(6002));
        settingsAdapter.setBatteryTemperatureThreshold(threshold);
        // Drain and performance sub-tests of 9001 are always switched on here.
        testConfig.put(constant.getStressTestBatteryDrainTestPath(9001), true);
        testConfig.put(constant.getStressTestPerformanceTestPath(9001), true);
        // Only the timeout is guarded; if reading the server URL or the resource throws, the
        // timeout key is left out and the stack trace is printed.
        try {
            // A server URL containing fpt gets a timeout of 2; every other URL gets the
            // STRESS_TEST_TIMEOUT resource. A null URL throws here and is caught below, leaving
            // the key unset.
            if(new SettingsAdapter(context).getServerUrl().contains("fpt"))
                testConfig.put(constant.getTestTimeOutConfigurationPath(9001), 2);
            else
                testConfig.put(constant.getTestTimeOutConfigurationPath(9001), context.getResources().getInteger(R.integer.STRESS_TEST_TIMEOUT));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Returns the map it was given, now holding the stress entries.
        return testConfig;
    }

    /**
     * Maps a stored config name to its SDK id; unknown names return 1, a value no case assigns,
     * and a null name throws NullPointerException on the string switch.
     */
    public int getUsdkTestId(String name) {

        int id = 1;

        switch (name) {

            case "long-group-test-quick-check":
                id = 10001;
                break;
            //Network
            case "network-wifi":
                id = 1001;
                break;
            case "detect-bluetooth":
                id = 1002;
                break;
            case "network-cellular":
                id = 1003;
                break;
             case "carrier-signal-check-one":
                id = 1004;
                break;
            case "carrier-signal-check-two":
                id = 1005;
                break;
            case "live-call":
                id = 1006;
                break;
            case "live-call-two":
                id = 1008;
                break;
            case "detect-nfc":
                id = 1007;
                break;
            //Display
            case "display-touch":
                id = 2001;
                break;
             // Four display names share 2002, including display-lcd-crack, which
             // getEnabledUsdkTests instead lists as 2051; the two methods do not give the same id
             // for that name.
             case "display-crack":
            case "display-lcd-crack":
            case "display-lcd-pink":
            case "display-lcd-star":
                id = 2002;
                break;
            case "display-lcd-color":
                id = 2003;
                break;
            case "display-multi-touch":
                id = 2004;
                break;
            case "display-drag-gesture":
                id = 2005;
                break;
            case "display-pixel":
                id = 2006;
                break;
            //Sensors
            case "sensor-accelerometer":
                id = 3001;
                break;
            case "sensor-proximity":
                id = 3002;
                break;
            case "sensor-compass":
                id = 3003;
                break;
            case "sensor-light":
                id = 3004;
                break;
            case "sensor-gyroscope":
                id = 3005;
                break;
            case "sensor-magnetometer":
                id = 3006;
                break;
            case "sensor-fingerprint":
                id = 3010;
                break;
            case "sensor-infrared":
                id = 3011;
                break;
            case "sensor-hall":
                id = 3013;
                break;
            case "sensor-heart-rate":
                id = 3014;
                break;
            case "sensor-iris":
                id = 3015;
                break;
            //Buttons
            case "button-home":
                 id = 4001;
                break;
            case "button-back":
                id = 4002;
                break;
            case "button-power":
                id = 4003;
                break;
            // Both volume names give 4004, matching the single volume result that
            // convertToTestResults splits into two entries.
            case "button-volume-down":
            case "button-volume-up":
                id = 4004;
                break;
            case "button-recent-app":
                id = 4005;
                break;
            case "device-lcd-backlight":
                id = 4006;
                break;

            // These display-defect names return their own 205x ids, the same ids
            // getEnabledUsdkTests adds for them.
            case "display-ghost-images":
                id = 2054;
                break;
            case "display-black-ink-spots":
                id = 2052;
                break;
            case "display-purple-ink-stain":
                id = 2055;
                break;
            case "display-coloured-vertical-lines":
                id = 2053;
                break;

            case "device-vibration":
                id = 4008;
                break;
            case "device-usb":
                id = 4009;
                break;
            case "device-performance":
                id = 4010;
                break;
            case "device-fm-radio":
                id = 4011;
                break;
            case "device-auto-rotate":
                id = 4012;
                break;
            case "device-sd-card":
                id = 4013;
                break;
            case "device-otg":
                id = 4014;
                break;
            case "audio-earpiece":
                id = 5001;
                break;
            case "audio-headphone":
                id = 5002;
                break;
            case "audio-headset-microphone":
                id = 5004;
                break;
            case "audio-speaker":
                id = 5006;
                break;
            case "speaker-microphone":
                id = 5051;
                break;
            case "audio-speaker-microphone":
                id = 5003;
                break;
            case "speaker-microphone-camcorder":
                id = 5052;
                break;
            case "audio-microphone-recording":
                id = 5007;
                break;
            case "audio-microphone":
                id = 5005;
                break;
            case "audio-noise-cancellation":
                id = 5008;
                break;
            case "battery-charge":
                id = 6001;
                break;
            // long-stress and stress-test-performance give different ids, 9001 and 9053.
            case "long-stress":
                id = 9001;
                break;
            case "stress-test-performance":
                id = 9053;
                break;
            case "battery-temperature":
                id = 6002;
                break;
            case "signal-agps":
                id = 7001;
                break;
            case "signal-gps":
                id = 7002;
                break;
            case "camera-multi-check":
                id = 8009;
                break;
            case "camera-back":
                id = 8001;
                break;
            case "camera-back-auto":
                id = 8003;
                break;
            case "camera-back-manual":
                id = 8010;
                break;
            case "camera-back-video-manual":
                id = 8013;
                break;
            case "camera-back-video":
                id = 8007;
                break;
            case "camera-back-flash":
                id = 8005;
                break;
            case "camera-front":
                id = 8002;
                break;
            case "camera-front-auto":
                id = 8004;
                break;
            case "camera-front-manual":
                id = 8011;
                break;
            case "camera-front-video-manual":
                id = 8014;
                break;
            case "camera-front-flash":
                id = 8006;
                break;
            case "camera-front-video":
                id = 8008;
                break;
            case "camera-auto-focus":
                id = 8012;
                break;
            case "face-id":
                id = 3009;
                break;
            case "sensor-barometer":
                id = 3007;
                break;


        }
        // Either the id set by a matching case or the starting value 1.
        return id;

    }

    /**
     * The first value at the given path of the SDK's default configuration, as a String; null
     * when the configuration holds no value there.
     */
    private String readDefaultConfigValue(String path) {
        // Everything in the try falls back to null: a parse error, a path JsonPath cannot find, or
        // a result that is not a JSONArray and fails the assignment cast. The default
        // configuration is fetched and parsed again on every call.
        try {
            JSONArray values = JsonPath.using(Configuration.defaultConfiguration())
                    .parse(DiagnosticsSDK.getInstance().getDefaultConfiguration(context).toString()).read(path);
            // Only the first match is used; e.g. a path matching [45, 50] gives "45". An empty
            // match list gives null rather than an empty string.
            return values.isEmpty() ? null : String.valueOf(values.get(0));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the RAM threshold for the given level from the SDK default configuration, or 92 when
     * it cannot be read. The read uses the context parameter, not the field.
     */
    public int getStressRamThresholdValue(Context  context, int level) {
        int ramThresholdVal = 92;
        String configString = DiagnosticsSDK.getInstance().getDefaultConfiguration(context).toString();
        // A configuration string of exactly NA skips parsing and returns 92.
        if (!configString.equals("NA")) {
            // Parsing is outside the try, so configuration text JsonPath cannot parse throws out
            // of this method instead of falling back to 92.
            DocumentContext jsonPathReadContext = JsonPath.using(Configuration.defaultConfiguration()).parse(configString);
            try {

                    SDKTestConfigConstant constant = new SDKTestConfigConstant();
                    String ctPath = constant.
                            getStressRamThresholdValueConfigurationPath(level);
                    // Read and conversion are inside the try: a missing path, an empty array
                    // (get(0) out of range) or a non-integer value all keep 92.
                    JSONArray memObtainedVal = jsonPathReadContext.read(ctPath);
                    // The cast only succeeds for an Integer: a stored 85 gives 85, while a decimal
                    // such as 85.5 is not an Integer, fails the cast and leaves 92.
                    ramThresholdVal = (int) memObtainedVal.get(0);

            }
            catch(Exception e){
                // keep the default threshold
            }
        }


        return ramThresholdVal;
    }

    /**
     * Asks the server for battery capacity and count, then stores them in FenlaLinPrefs. enqueue
     * returns at once. Preferences change only later in the callback, so code that reads them
     * straight after this call sees the old values.
     */
    public void getStressTestBatteryParams() {

        // A new web-service object per call; nothing is cached, so each call sends a fresh
        // request.
        StressTestBatteryParamsWS stressTestBatteryParamsWS = new StressTestBatteryParamsWS(context);

        Call<StressTestBatteryParamsDTO> call = stressTestBatteryParamsWS.batteryParams();
        // enqueue returns immediately; the callback below is the only place results are stored.
        call.enqueue(new Callback<>() {
            @Override
            public void onResponse(Call<StressTestBatteryParamsDTO> call, Response<StressTestBatteryParamsDTO> response) {


                assert response.body() != null;

                StressTestBatteryParamsDTO responsedata = response.body();


                // Non-successful responses are dropped without logging, leaving preferences as
                // they were.
                if (response.isSuccessful()) {
                    FenlaLinPrefs preferences = new FenlaLinPrefs(context);
                    Log.d("SDK utils", "OnComplete stress test api" );

                    try {
                        // Each field arrives as a string and is parsed; 0 means keep the stored
                        // value, so a reply of 0 never clears an earlier capacity. Capacity is
                        // parsed first: a non-numeric or null capacity throws
                        // NumberFormatException before the count is read, so neither is stored,
                        // while a bad count after a valid capacity still keeps the new capacity.
                        if (Integer.parseInt(responsedata.getBatteryCapacity()) != 0) {
                            preferences.setBatteryCapacity(Integer.parseInt(responsedata.getBatteryCapacity()));
                        }
                        if (Integer.parseInt(responsedata.getNoOfBatteries()) != 0) {
                            preferences.setNoOfBatteries(Integer.parseInt(responsedata.getNoOfBatteries()));
                        }
                    } catch (NumberFormatException e) {
                    }



                }




            }

            @Override
            public void onFailure(Call<StressTestBatteryParamsDTO> call,
                                  Throwable t) {
                // Request failures are only logged; stored battery values stay as they were, and
                // stressTestConfig keeps using them.
                Log.e("SDK utils", "onFailure()");


            }
        });

    }




}
