/*
 * Builds a UsageSummary from TestResult objects by switching on each result's type and writing its
 * state into the summary field for that type. Depending on the type, the state becomes a PASS/FAIL
 * string, a TRUE/FALSE/UNKNOWN string flag, a boolean, or is copied unchanged.
 * convertListToUsageSummary folds a whole list into one summary, so results are applied in list
 * order and a later result for the same field overwrites an earlier one. convertToUsageSummary
 * does the same for a single result on a fresh summary. Both methods are static and share only the
 * string constants, so calls need no set-up or ordering.
 */
package com.fenvilix.healthchecker.session.dto;

import android.util.Log;

import com.fenvilix.healthchecker.upload.dto.UsageSummary;

import java.util.List;

/**
 * Converts test results into usage summaries
 */
public class TestResultConverter {

    /**
     * Label stored in the ...Functional string fields when a state equals PASSED, ignoring case.
     * FAIL below is its counterpart for FAILED.
     */
    private static final String PASS = "PASS";
    private static final String FAIL = "FAIL";
    /**
     * TRUE and FALSE are string flags, not booleans, for the cellDataBroken, wifiBroken,
     * blueToothWorking and lcdBroken fields. Which of the two a PASSED state yields depends on
     * whether the field names a fault or a working part.
     */
    private static final String TRUE = "TRUE";
    private static final String FALSE = "FALSE";
    /**
     * Written only by the three upper-cased switches (cell data, Wi-Fi, Bluetooth) when the state
     * is neither PASSED nor FAILED. So once one of those types is matched, its field is always
     * given one of three values.
     */
    private static final String UNKNOWN = "UNKNOWN";

    /**
     * Convert a list of test results to a single usage summary
     *
     * @param testResults
     * @return UsageSummary, or null if the list is null
     */
    public static UsageSummary convertListToUsageSummary(List<TestResult> testResults) {

        // A null list yields null rather than an empty summary. An empty list skips the loop and
        // returns a fresh UsageSummary on which no setter was called.
        if (testResults == null) return null;

        // One summary collects every result. When two results reach the same setter, the one later
        // in the list wins: DISPLAY_LCD_CRACK FAILED followed by DEVICE_SCREEN PASSED ends with
        // screenCracked false.
        UsageSummary usageSummary = new UsageSummary();

        // Every element and its type must be non-null, because the switch reads the type and each
        // matched case reads the state.
        for(TestResult testResult: testResults) {

            // Types with no case here fall to the default branch and leave the summary unchanged.
            switch (testResult.getTestResultType()) {
                // Cell data uses an inverted string flag that records a fault, so a passing test
                // means not broken.
                case DEVICE_CELL_DATA:

                    // Upper-casing makes the match case-insensitive, so "passed" and "Passed" both
                    // take the PASSED branch. The state must be non-null for this call.
                    String state = testResult.getState().toUpperCase();
                    switch (state) {
                        case "PASSED":
                            usageSummary.setCellDataBroken(FALSE);
                            break;
                        case "FAILED":
                            usageSummary.setCellDataBroken(TRUE);
                            break;
                        // Any other state, including an empty string, records UNKNOWN. In a list,
                        // a later cell data result in some third state therefore replaces an
                        // earlier PASSED or FAILED outcome.
                        default:
                            usageSummary.setCellDataBroken(UNKNOWN);
                            break;
                    }
                    break;
                // PASS/FAIL pattern: only PASSED and FAILED, compared ignoring case, write the
                // field, and any other state calls neither setter. In a list, microphone PASSED
                // followed by a microphone result in another state keeps PASS.
                case DEVICE_MICROPHONE_TEST:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setMicrophoneFunctional(PASS);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setMicrophoneFunctional(FAIL);
                    break;
                case DEVICE_AUDIO_SPEAKER_TEST:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setAudioSpeakerFunctional(PASS);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setAudioSpeakerFunctional(FAIL);
                    break;
                case DEVICE_AUDIO_EARPIECE_TEST:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setAudioEarpieceFunctional(PASS);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setAudioEarpieceFunctional(FAIL);
                    break;
                case DEVICE_AUDIO_HEADPHONE_TEST:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setAudioHeadphoneFunctional(PASS);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setAudioHeadphoneFunctional(FAIL);
                    break;
                // Raw-copy pattern: the state string is stored as-is, with no case folding or
                // mapping. Any text the test produced, including states other than PASSED and
                // FAILED, reaches the summary and overwrites an earlier value.
                case DISPLAY_LCD_COLOR:
                    usageSummary.setLcdColor(testResult.getState());
                    break;
                case DEVICE_PERFORMANCE:
                    usageSummary.setPerformanceFunctional(testResult.getState());
                    break;
                case DEVICE_FM_RADIO:
                    usageSummary.setFmRadioFunctional(testResult.getState());
                    break;
                // The camera and flash tests follow the PASS/FAIL pattern, so only the two
                // recognised states change the field.
                case DEVICE_CAMERA_FRONT_TEST:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setCameraFrontFunctional(PASS);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setCameraFrontFunctional(FAIL);
                    break;
                // In this list conversion the manual front camera state is copied raw, whereas
                // convertToUsageSummary maps it to PASS or FAIL. The same difference holds for
                // DEVICE_MANUAL_BACK_CAMERA and DEVICE_CAMERA_AUTO_FOCUS below.
                case DEVICE_MANUAL_FRONT_CAMERA:
                    usageSummary.setManualCameraFrontFunctional(testResult.getState());
                    break;
                case DEVICE_CAMERA_BACK_TEST:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setCameraBackFunctional(PASS);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setCameraBackFunctional(FAIL);
                    break;
                // Barometer results are copied raw, so the stored text keeps whatever case the
                // test produced.
                case BAROMETER:
                    usageSummary.setBarometerFunctional(testResult.getState());
                    break;
                // Raw copy here; the single-result method maps this type to PASS or FAIL instead.
                case DEVICE_MANUAL_BACK_CAMERA:
                    usageSummary.setManualCameraBackFunctional(testResult.getState());
                    break;
                case DEVICE_CAMERA_FRONT_FLASH_TEST:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setCameraFrontFlashFunctional(PASS);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setCameraFrontFlashFunctional(FAIL);
                    break;
                case DEVICE_CAMERA_BACK_FLASH_TEST:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setCameraBackFlashFunctional(PASS);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setCameraBackFlashFunctional(FAIL);
                    break;
                // The back and recent-app keys copy the raw state, unlike the four hardware button
                // types further down.
                case BUTTON_BACK:
                    usageSummary.setBackKeyFunctional(testResult.getState());
                    break;
                case BUTTON_RECENT_APP_KEY:
                    usageSummary.setRecentAppKeyFunctional(testResult.getState());
                    break;
                case FACE_ID:
                    usageSummary.setFaceIdFunctional(testResult.getState());
                    break;
                // Touch-gesture and audio accessory types from here to AUDIO_SPEAKER_MICROPHONE
                // all copy the state unchanged.
                case DISPLAY_MULTI_TOUCH:
                    usageSummary.setMultiTouchFunctional(testResult.getState());
                    break;
                case DISPLAY_DRAG_GESTURE:
                    usageSummary.setDragGestureFunctional(testResult.getState());
                    break;
                case AUDIO_HEADSET_MICROPHONE:
                    usageSummary.setHeadsetMicFunctional(testResult.getState());
                    break;
                case AUDIO_NOISE_CANCELLATION:
                    usageSummary.setNoiseCancellationFunctional(testResult.getState());
                    break;
                case AUDIO_MICROPHONE_RECORDING:
                    usageSummary.setMicRecFunctional(testResult.getState());
                    break;
                case AUDIO_SPEAKER_MICROPHONE:
                    usageSummary.setSpeakerMicrophoneFunctional(testResult.getState());
                    break;
                // The power, volume and home buttons use the PASS/FAIL pattern. A state other than
                // PASSED or FAILED leaves the field as it was.
                case DEVICE_BUTTON_POWER:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setPowerButtonFunctional(PASS);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setPowerButtonFunctional(FAIL);
                    break;
                case DEVICE_BUTTON_VOLUME_DOWN:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setVolumeDownButtonFunctional(PASS);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setVolumeDownButtonFunctional(FAIL);
                    break;
                case DEVICE_BUTTON_VOLUME_UP:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setVolumeUpButtonFunctional(PASS);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setVolumeUpButtonFunctional(FAIL);
                    break;
                case DEVICE_BUTTON_HOME:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setHomeButtonFunctional(PASS);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setHomeButtonFunctional(FAIL);
                    break;
                // Raw copy here; convertToUsageSummary maps auto focus to PASS or FAIL instead.
                case DEVICE_CAMERA_AUTO_FOCUS:
                    usageSummary.setCameraAutoFocusFunctional(testResult.getState());
                    break;
                case SENSOR_FINGERPRINT:
                    usageSummary.setFingerPrintSensorFunctional(testResult.getState());
                    break;
                case SENSOR_COMPASS:
                    usageSummary.setCompassSensorFunctional(testResult.getState());
                    break;
                // Wi-Fi follows the cell data mapping: PASSED gives wifiBroken FALSE, FAILED gives
                // TRUE, and anything else gives UNKNOWN.
                case DEVICE_WIFI:

                    String wifiState = testResult.getState().toUpperCase();
                    switch (wifiState) {
                        case "PASSED":
                            usageSummary.setWifiBroken(FALSE);
                            break;
                        case "FAILED":
                            usageSummary.setWifiBroken(TRUE);
                            break;
                        default:
                            usageSummary.setWifiBroken(UNKNOWN);
                            break;
                    }
                    break;
                // Bluetooth records whether the radio works, so its mapping is the reverse of
                // Wi-Fi's. PASSED gives TRUE, FAILED gives FALSE, and any other state gives
                // UNKNOWN.
                case DEVICE_BLUETOOTH:
                    String blueState = testResult.getState().toUpperCase();
                    switch (blueState) {
                        case "PASSED":
                            usageSummary.setBlueToothWorking(TRUE);
                            break;
                        case "FAILED":
                            usageSummary.setBlueToothWorking(FALSE);
                            break;
                        default:
                            usageSummary.setBlueToothWorking(UNKNOWN);
                            break;
                    }
                    break;
                // USB and NFC results are stored unchanged through string setters.
                case DEVICE_USB:
                    usageSummary.setUsbFunctional(testResult.getState());
                    break;
                case DEVICE_NFC:
                    usageSummary.setNfcSensorFunctional(testResult.getState());
                    break;
                // Boolean pattern: PASSED stores true and FAILED stores false through a boolean
                // setter. Other states call nothing, leaving whatever the summary already held.
                case DEVICE_BATTERY_HEALTH_STATUS:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setBatteryHealthGood(true);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setBatteryHealthGood(false);
                    break;
                // The drain test is the only type whose TestResultValue list is carried into the
                // summary, alongside a boolean verdict.
                case DEVICE_BATTERY_DRAIN_TEST:

                    // Value names are logged before the state is examined, so getValues() must
                    // return a non-null list for every drain result, whatever its state.
                    for(TestResultValue testResultValue : testResult.getValues()) {
                        Log.d("TestResultConverter","BatteryDrainTest testResult.getName():" + testResultValue.getName());
                    }

                    // The else branch leaves the switch early, so the value list is attached only
                    // for PASSED or FAILED. A drain result in any other state sets neither the
                    // flag nor the values.
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setBatteryDrainNormal(true);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setBatteryDrainNormal(false);
                    else
                        break;

                    // Reached only after one of the two flag setters has run, which keeps
                    // batteryDrainNormal and the attached values in step.
                    usageSummary.setBatteryDrainTestResults(testResult.getValues());

                    break;
                // Temperature uses the boolean pattern with PASSED as normal.
                case DEVICE_BATTERY_TEMPERATURE:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setTemperatureNormal(true);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setTemperatureNormal(false);
                    break;
                // Holding charge treats INDETERMINATE the same as PASSED, so only an explicit
                // FAILED records false.
                case DEVICE_BATTERY_HOLDING_CHARGE:

                    // This switch compares exact strings, unlike the equalsIgnoreCase checks
                    // elsewhere. Lower-case "passed" matches no case and sets nothing, and a null
                    // state throws NullPointerException.
                    switch (testResult.getState()) {
                        case "PASSED":
                        case "INDETERMINATE":
                            usageSummary.setBatteryHoldingCharge(true);
                            break;
                        case "FAILED":
                            usageSummary.setBatteryHoldingCharge(false);
                            break;
                    }
                    break;
                // Charging stores a "broken" boolean, so PASSED maps to false. As above the match
                // is exact, and any other state leaves the field unset.
                case DEVICE_BATTERY_CHARGING:
                    switch (testResult.getState()) {
                        case "PASSED":
                            usageSummary.setBatteryChargeBroken(false);
                            break;
                        case "FAILED":
                            usageSummary.setBatteryChargeBroken(true);
                            break;
                    }

                    break;
                // The LCD defect types store whether the defect is present, so PASSED gives false
                // and FAILED gives true, each compared ignoring case.
                case DISPLAY_LCD_BLACK_INK_SPOTS:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setLcdBlackInkSpots(false);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setLcdBlackInkSpots(true);
                    break;
                case DISPLAY_LCD_GHOST_IMAGES:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setLcdGhostImages(false);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setLcdGhostImages(true);
                    break;
                case DISPLAY_LCD_PURPLE_INK_STAIN:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setLcdPurpleInkStain(false);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setLcdPurpleInkStain(true);
                    break;
                case DISPLAY_LCD_VERTICAL_LINES:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setLcdColouredVerticalLines(false);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setLcdColouredVerticalLines(true);
                    break;
                case DISPLAY_LCD_STAR:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setLcdStar(false);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setLcdStar(true);
                    break;
                case DISPLAY_LCD_PINK:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setLcdPink(false);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setLcdPink(true);
                    break;
                // DISPLAY_LCD_CRACK and DEVICE_SCREEN both write screenCracked with the same
                // mapping, so in a list the later of the two decides the field.
                case DISPLAY_LCD_CRACK:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setScreenCracked(false);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setScreenCracked(true);
                    break;
                // The backlight result is copied raw, unlike the neighbouring LCD types that map
                // to booleans.
                case DEVICE_LCD_BACK_LIGHT:
                    usageSummary.setLcdBacklightFunctional(testResult.getState());
                    break;
                // Touch results set lcdBroken through the string flags FALSE and TRUE rather than
                // a boolean. Other states leave it unset, with no UNKNOWN fallback.
                case DEVICE_TOUCH:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setLcdBroken(FALSE);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setLcdBroken(TRUE);
                    break;
                // This is the second writer of screenCracked; see DISPLAY_LCD_CRACK above for the
                // shared mapping and ordering effect.
                case DEVICE_SCREEN:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setScreenCracked(false);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setScreenCracked(true);
                    break;
                // Dead pixels found is a defect flag, so a passing pixel test stores false.
                case DEVICE_PIXELS:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setDeadPixelsFound(false);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setDeadPixelsFound(true);
                    break;
                // Sensor, signal, automatic camera, video, OTG and rotation types, down to
                // SENSOR_LIGHT, all copy the raw state.
                case SENSOR_PROXIMITY:
                    usageSummary.setProximitySensorFunctional(testResult.getState());
                    break;
                case SENSOR_HEART_RATE:
                    usageSummary.setHeartRateSensorFunctional(testResult.getState());
                    break;
                case SENSOR_IRIS:
                    usageSummary.setIrisSensorFunctional(testResult.getState());
                    break;
                case SENSOR_INFRARED:
                    usageSummary.setInfraRedSensorFunctional(testResult.getState());
                    break;
                case SENSOR_HALL_SENSOR:
                    usageSummary.setHallSensorFunctional(testResult.getState());
                    break;
                case SIGNAL_AGPS:
                    usageSummary.setAgpsFunctional(testResult.getState());
                    break;
                case SIGNAL_GPS:
                    usageSummary.setGpsFunctional(testResult.getState());
                    break;
                case DEVICE_AUTO_FRONT_CAMERA:
                    usageSummary.setAutoCameraFrontFunctional(testResult.getState());
                    break;
                case DEVICE_AUTO_BACK_CAMERA:
                    usageSummary.setAutoCameraBackFunctional(testResult.getState());
                    break;
                case CAMERA_BACK_VIDEO:
                    usageSummary.setAutoBackCameraVideoFunctional(testResult.getState());
                    break;
                case CAMERA_FRONT_VIDEO:
                    usageSummary.setAutoFrontCameraVideoFunctional(testResult.getState());
                    break;
                case CAMERA_FRONT_VIDEO_MANUAL:
                    usageSummary.setManualFrontCameraVideoFunctional(testResult.getState());
                    break;
                case CAMERA_BACK_VIDEO_MANUAL:
                    usageSummary.setManualBackCameraVideoFunctional(testResult.getState());
                    break;
                case DEVICE_OTG:
                    usageSummary.setOtgFunctional(testResult.getState());
                    break;
                case DEVICE_AUTO_ROTATE:
                    usageSummary.setAutoRotationFunctional(testResult.getState());
                    break;
                case SENSOR_LIGHT:
                    usageSummary.setLightSensorFunctional(testResult.getState());
                    break;
                // Gyroscope, magnetometer, accelerometer and rear image capture use the boolean
                // pattern with PASSED as true.
                case DEVICE_GYROSCOPE:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setGyroscopeFunctional(true);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setGyroscopeFunctional(false);
                    break;
                case DEVICE_MAGNETOMETER:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setMagnetometerFunctional(true);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setMagnetometerFunctional(false);
                    break;
                case DEVICE_ACCELEROMETER:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setAccelerometeFunctional(true);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setAccelerometeFunctional(false);
                    break;
                case DEVICE_REAR_IMAGE_CAPTURE:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setRearCaptureResult(true);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setRearCaptureResult(false);
                    break;
                // Live call and stress results are stored as raw strings.
                case DEVICE_LIVE_CALL:
                    usageSummary.setLiveCallFunctional(testResult.getState());
                    break;
                case DEVICE_LIVE_CALL_TWO:
                    usageSummary.setLiveCallTwoFunctional(testResult.getState());
                    break;
                case DEVICE_LONG_STRESS:
                    usageSummary.setStressFunctional(testResult.getState());
                    break;
                // SIM detection is true for PASSED and false for FAILED, and a different state
                // sets nothing.
                case DEVICE_DETECT_SIM:
                    if (testResult.getState().equalsIgnoreCase("PASSED"))
                        usageSummary.setSimDetected(true);
                    else if (testResult.getState().equalsIgnoreCase("FAILED"))
                        usageSummary.setSimDetected(false);
                    break;
                // Both carrier signal checks and both quick check types store the state unchanged.
                case SIGNAL_CARRIER_CHECK_ONE:
                    usageSummary.setCarrierSignalCheckOne(testResult.getState());
                    break;
                case SIGNAL_CARRIER_CHECK_TWO:
                    usageSummary.setCarrierSignalCheckTwo(testResult.getState());
                    break;
                case DEVICE_QUICK_CHECK:
                    usageSummary.setQuickCheckFunctional(testResult.getState());
                    break;
                case DEVICE_ASSISTED_QUICK_CHECK:
                    usageSummary.setAssistedQuickCheckFunctional(testResult.getState());
                    break;
                default:
                    break;
            }
        }
        // The summary is returned even when no result matched a case, so any non-null list yields
        // a non-null summary.
        return usageSummary;
    }

    /**
     * Convert a single test result to a usage summary
     *
     * @param testResult
     * @return UsageSummary, or null if the result or its type is null
     */
    public static UsageSummary convertToUsageSummary(final TestResult testResult) {

        // A null result or a null type returns null before the switch, which would otherwise throw
        // on a null enum.
        if (testResult == null || testResult.getTestResultType() == null) return null;

        // The summary is fresh for each call, so only the fields for this one result's type can be
        // set, and there is no earlier value to keep.
        UsageSummary usageSummary = new UsageSummary();

        // The mapping for each type matches convertListToUsageSummary, except for the manual front
        // and back camera and auto focus types and an extra state log for the drain test.
        switch (testResult.getTestResultType()) {
            case DEVICE_CELL_DATA:

                // The state must be non-null: the guard above covers only the result and its type,
                // not getState().
                String state = testResult.getState().toUpperCase();
                switch (state) {
                    case "PASSED":
                        usageSummary.setCellDataBroken(FALSE);
                        break;
                    case "FAILED":
                        usageSummary.setCellDataBroken(TRUE);
                        break;
                    default:
                        usageSummary.setCellDataBroken(UNKNOWN);
                        break;
                }
                break;
            // PASS/FAIL pattern as in the list method. Since the summary starts empty, a third
            // state leaves the field at whatever a new UsageSummary holds.
            case DEVICE_MICROPHONE_TEST:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setMicrophoneFunctional(PASS);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setMicrophoneFunctional(FAIL);
                break;
            case DEVICE_AUDIO_SPEAKER_TEST:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setAudioSpeakerFunctional(PASS);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setAudioSpeakerFunctional(FAIL);
                break;
            case DEVICE_AUDIO_EARPIECE_TEST:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setAudioEarpieceFunctional(PASS);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setAudioEarpieceFunctional(FAIL);
                break;
            case DEVICE_AUDIO_HEADPHONE_TEST:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setAudioHeadphoneFunctional(PASS);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setAudioHeadphoneFunctional(FAIL);
                break;
            case DISPLAY_LCD_COLOR:
                usageSummary.setLcdColor(testResult.getState());
                break;
            case DEVICE_PERFORMANCE:
                usageSummary.setPerformanceFunctional(testResult.getState());
                break;
            case DEVICE_FM_RADIO:
                usageSummary.setFmRadioFunctional(testResult.getState());
                break;
            case DEVICE_CAMERA_FRONT_TEST:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setCameraFrontFunctional(PASS);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setCameraFrontFunctional(FAIL);
                break;
            // Here the manual front camera uses the PASS/FAIL pattern, so a state such as
            // INDETERMINATE leaves the field unset. The list method copies that text as-is
            // instead.
            case DEVICE_MANUAL_FRONT_CAMERA:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setManualCameraFrontFunctional(PASS);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setManualCameraFrontFunctional(FAIL);

                break;
            case DEVICE_CAMERA_BACK_TEST:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setCameraBackFunctional(PASS);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setCameraBackFunctional(FAIL);
                break;
            case BAROMETER:
                usageSummary.setBarometerFunctional(testResult.getState());
                break;
            // The manual back camera is mapped to PASS or FAIL here, while the list method stores
            // the raw state.
            case DEVICE_MANUAL_BACK_CAMERA:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setManualCameraBackFunctional(PASS);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setManualCameraBackFunctional(FAIL);
                break;
            case DEVICE_CAMERA_FRONT_FLASH_TEST:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setCameraFrontFlashFunctional(PASS);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setCameraFrontFlashFunctional(FAIL);
                break;
            case DEVICE_CAMERA_BACK_FLASH_TEST:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setCameraBackFlashFunctional(PASS);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setCameraBackFlashFunctional(FAIL);
                break;
            case BUTTON_BACK:
                usageSummary.setBackKeyFunctional(testResult.getState());
                break;
            case BUTTON_RECENT_APP_KEY:
                usageSummary.setRecentAppKeyFunctional(testResult.getState());
                break;
            case FACE_ID:
                usageSummary.setFaceIdFunctional(testResult.getState());
                break;
            case DISPLAY_MULTI_TOUCH:
                usageSummary.setMultiTouchFunctional(testResult.getState());
                break;
            case DISPLAY_DRAG_GESTURE:
                usageSummary.setDragGestureFunctional(testResult.getState());
                break;
            case AUDIO_HEADSET_MICROPHONE:
                usageSummary.setHeadsetMicFunctional(testResult.getState());
                break;
            case AUDIO_NOISE_CANCELLATION:
                usageSummary.setNoiseCancellationFunctional(testResult.getState());
                break;
            case AUDIO_MICROPHONE_RECORDING:
                usageSummary.setMicRecFunctional(testResult.getState());
                break;
            case AUDIO_SPEAKER_MICROPHONE:
                usageSummary.setSpeakerMicrophoneFunctional(testResult.getState());
                break;
            case DEVICE_BUTTON_POWER:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setPowerButtonFunctional(PASS);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setPowerButtonFunctional(FAIL);
                break;
            case DEVICE_BUTTON_VOLUME_DOWN:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setVolumeDownButtonFunctional(PASS);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setVolumeDownButtonFunctional(FAIL);
                break;
            case DEVICE_BUTTON_VOLUME_UP:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setVolumeUpButtonFunctional(PASS);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setVolumeUpButtonFunctional(FAIL);
                break;
            case DEVICE_BUTTON_HOME:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setHomeButtonFunctional(PASS);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setHomeButtonFunctional(FAIL);
                break;
            // Auto focus is also mapped to PASS or FAIL in this method, compared ignoring case,
            // where the list method copies the state.
            case DEVICE_CAMERA_AUTO_FOCUS:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setCameraAutoFocusFunctional(PASS);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setCameraAutoFocusFunctional(FAIL);
                break;
            case SENSOR_FINGERPRINT:
                usageSummary.setFingerPrintSensorFunctional(testResult.getState());
                break;
            case SENSOR_COMPASS:
                usageSummary.setCompassSensorFunctional(testResult.getState());
                break;
            // Same three-way mapping as cell data: PASSED gives FALSE, FAILED gives TRUE, and
            // anything else gives UNKNOWN.
            case DEVICE_WIFI:

                String wifiState = testResult.getState().toUpperCase();
                switch (wifiState) {
                    case "PASSED":
                        usageSummary.setWifiBroken(FALSE);
                        break;
                    case "FAILED":
                        usageSummary.setWifiBroken(TRUE);
                        break;
                    default:
                        usageSummary.setWifiBroken(UNKNOWN);
                        break;
                }
                break;
            // Reversed relative to Wi-Fi because the field records working rather than broken.
            case DEVICE_BLUETOOTH:
                String blueState = testResult.getState().toUpperCase();
                switch (blueState) {
                    case "PASSED":
                        usageSummary.setBlueToothWorking(TRUE);
                        break;
                    case "FAILED":
                        usageSummary.setBlueToothWorking(FALSE);
                        break;
                    default:
                        usageSummary.setBlueToothWorking(UNKNOWN);
                        break;
                }
                break;
            case DEVICE_USB:
                usageSummary.setUsbFunctional(testResult.getState());
                break;
            case DEVICE_NFC:
                usageSummary.setNfcSensorFunctional(testResult.getState());
                break;
            case DEVICE_BATTERY_HEALTH_STATUS:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setBatteryHealthGood(true);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setBatteryHealthGood(false);
                break;
            // As in the list method, this is the only type that attaches TestResultValue entries
            // to the summary.
            case DEVICE_BATTERY_DRAIN_TEST:

                // Logs the raw state before the name loop, a line the list method does not emit.
                // getValues() must still be non-null, because the loop runs for every state.
                Log.d("TestResultConverter", "BatteryDrainTest :: testResult.getState(): " + testResult.getState());
                for(TestResultValue testResultValue : testResult.getValues()) {
                    Log.d("TestResultConverter","BatteryDrainTest testResult.getName():" + testResultValue.getName());
                }

                // A state other than PASSED or FAILED breaks out here, so the summary carries
                // neither batteryDrainNormal nor the values.
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setBatteryDrainNormal(true);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setBatteryDrainNormal(false);
                else
                    break;

                // Runs only after a flag was set, pairing the verdict with the measurements it
                // came from.
                usageSummary.setBatteryDrainTestResults(testResult.getValues());

                break;
            case DEVICE_BATTERY_TEMPERATURE:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setTemperatureNormal(true);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setTemperatureNormal(false);
                break;
            // INDETERMINATE counts as holding charge; only FAILED stores false.
            case DEVICE_BATTERY_HOLDING_CHARGE:

                // Exact, case-sensitive match on the state. Lower-case input sets nothing, and a
                // null state throws.
                switch (testResult.getState()) {
                    case "PASSED":
                    case "INDETERMINATE":
                        usageSummary.setBatteryHoldingCharge(true);
                        break;
                    case "FAILED":
                        usageSummary.setBatteryHoldingCharge(false);
                        break;
                }
                break;
            // PASSED means the charger is not broken. States are matched exactly, and any other
            // state leaves the field unset.
            case DEVICE_BATTERY_CHARGING:
                switch (testResult.getState()) {
                    case "PASSED":
                        usageSummary.setBatteryChargeBroken(false);
                        break;
                    case "FAILED":
                        usageSummary.setBatteryChargeBroken(true);
                        break;
                }

                break;
            // Defect flags: a passing LCD check means the defect was not found.
            case DISPLAY_LCD_BLACK_INK_SPOTS:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setLcdBlackInkSpots(false);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setLcdBlackInkSpots(true);
                break;
            case DISPLAY_LCD_GHOST_IMAGES:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setLcdGhostImages(false);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setLcdGhostImages(true);
                break;
            case DISPLAY_LCD_PURPLE_INK_STAIN:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setLcdPurpleInkStain(false);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setLcdPurpleInkStain(true);
                break;
            case DISPLAY_LCD_VERTICAL_LINES:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setLcdColouredVerticalLines(false);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setLcdColouredVerticalLines(true);
                break;
            case DISPLAY_LCD_STAR:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setLcdStar(false);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setLcdStar(true);
                break;
            case DISPLAY_LCD_PINK:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setLcdPink(false);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setLcdPink(true);
                break;
            // DISPLAY_LCD_CRACK and DEVICE_SCREEN share screenCracked. With only one result per
            // call, whichever type is passed decides the field.
            case DISPLAY_LCD_CRACK:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setScreenCracked(false);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setScreenCracked(true);
                break;
            case DEVICE_LCD_BACK_LIGHT:
                usageSummary.setLcdBacklightFunctional(testResult.getState());
                break;
            // lcdBroken takes the string flags FALSE and TRUE, and there is no UNKNOWN branch for
            // other states.
            case DEVICE_TOUCH:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setLcdBroken(FALSE);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setLcdBroken(TRUE);
                break;
            // Same screenCracked mapping as DISPLAY_LCD_CRACK above.
            case DEVICE_SCREEN:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setScreenCracked(false);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setScreenCracked(true);
                break;
            case DEVICE_PIXELS:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setDeadPixelsFound(false);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setDeadPixelsFound(true);
                break;
            case SENSOR_PROXIMITY:
                usageSummary.setProximitySensorFunctional(testResult.getState());
                break;
            case SENSOR_HEART_RATE:
                usageSummary.setHeartRateSensorFunctional(testResult.getState());
                break;
            case SENSOR_IRIS:
                usageSummary.setIrisSensorFunctional(testResult.getState());
                break;
            case SENSOR_INFRARED:
                usageSummary.setInfraRedSensorFunctional(testResult.getState());
                break;
            case SENSOR_HALL_SENSOR:
                usageSummary.setHallSensorFunctional(testResult.getState());
                break;
            case SIGNAL_AGPS:
                usageSummary.setAgpsFunctional(testResult.getState());
                break;
            case SIGNAL_GPS:
                usageSummary.setGpsFunctional(testResult.getState());
                break;
            case DEVICE_AUTO_FRONT_CAMERA:
                usageSummary.setAutoCameraFrontFunctional(testResult.getState());
                break;
            case DEVICE_AUTO_BACK_CAMERA:
                usageSummary.setAutoCameraBackFunctional(testResult.getState());
                break;
            case CAMERA_BACK_VIDEO:
                usageSummary.setAutoBackCameraVideoFunctional(testResult.getState());
                break;
            case CAMERA_FRONT_VIDEO:
                usageSummary.setAutoFrontCameraVideoFunctional(testResult.getState());
                break;
            case CAMERA_FRONT_VIDEO_MANUAL:
                usageSummary.setManualFrontCameraVideoFunctional(testResult.getState());
                break;
            case CAMERA_BACK_VIDEO_MANUAL:
                usageSummary.setManualBackCameraVideoFunctional(testResult.getState());
                break;
            case DEVICE_OTG:
                usageSummary.setOtgFunctional(testResult.getState());
                break;
            case DEVICE_AUTO_ROTATE:
                usageSummary.setAutoRotationFunctional(testResult.getState());
                break;
            case SENSOR_LIGHT:
                usageSummary.setLightSensorFunctional(testResult.getState());
                break;
            // Boolean pattern with PASSED as true, shared by the gyroscope, magnetometer,
            // accelerometer, rear capture and SIM detection cases.
            case DEVICE_GYROSCOPE:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setGyroscopeFunctional(true);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setGyroscopeFunctional(false);
                break;
            case DEVICE_MAGNETOMETER:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setMagnetometerFunctional(true);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setMagnetometerFunctional(false);
                break;
            case DEVICE_ACCELEROMETER:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setAccelerometeFunctional(true);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setAccelerometeFunctional(false);
                break;
            case DEVICE_REAR_IMAGE_CAPTURE:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setRearCaptureResult(true);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setRearCaptureResult(false);
                break;
            case DEVICE_LIVE_CALL:
                usageSummary.setLiveCallFunctional(testResult.getState());
                break;
            case DEVICE_LIVE_CALL_TWO:
                usageSummary.setLiveCallTwoFunctional(testResult.getState());
                break;
            case DEVICE_LONG_STRESS:
                usageSummary.setStressFunctional(testResult.getState());
                break;
            case DEVICE_DETECT_SIM:
                if (testResult.getState().equalsIgnoreCase("PASSED"))
                    usageSummary.setSimDetected(true);
                else if (testResult.getState().equalsIgnoreCase("FAILED"))
                    usageSummary.setSimDetected(false);
                break;
            case SIGNAL_CARRIER_CHECK_ONE:
                usageSummary.setCarrierSignalCheckOne(testResult.getState());
                break;
            case SIGNAL_CARRIER_CHECK_TWO:
                usageSummary.setCarrierSignalCheckTwo(testResult.getState());
                break;
            case DEVICE_QUICK_CHECK:
                usageSummary.setQuickCheckFunctional(testResult.getState());
                break;
            case DEVICE_ASSISTED_QUICK_CHECK:
                usageSummary.setAssistedQuickCheckFunctional(testResult.getState());
                break;
            default:
                break;
        }
        // Non-null whenever the guard passed, even if the type matched no case and no field was
        // written.
        return usageSummary;
    }

}
