/*
 * Turns the tests listed in the app's test configuration into a diagnostics SDK TestSuite of
 * numeric test ids. getFeatureConfiguredTests first requires the stored registration status to be
 * true. It then maps each TestType from TestConfigParser to an SDK id in parse order, merging
 * types that share an id into one entry. When collectState is set and the SDK already holds device
 * state, that state is attached to the suite as its result list.
 */
package com.fenvilix.healthchecker.sdk;

import android.content.Context;
import android.util.Log;

import com.diagnosticssdk.DiagnosticsSDK;
import com.diagnosticssdk.communicator.TestSuite;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.healthchecker.state.config.TestConfigParser;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;

import java.util.ArrayList;
import java.util.List;

public class SdkTestConfig {

    /**
     * Returns null when not registered, so callers must handle a missing suite. collectState only
     * decides whether existing device state goes along with the test ids.
     */
    public static TestSuite getFeatureConfiguredTests(Context context, boolean collectState){
        Log.d("SdkTestConfig","getFeatureConfiguredTests()");

        SettingsAdapter acAdapter = new SettingsAdapter(context);
        // Boolean.valueOf is true only for the text "true" in any letter case; a missing attribute
        // or any other value reads as not registered.
        boolean isRegistered = Boolean.valueOf(acAdapter.getAttribute("REGISTRATION_STATUS"));
        if (!isRegistered) {
            Log.e("SdkTestConfig", "onError() SDK registration status failed");
            return null;
        }

        TestConfigParser testConfigParser = new TestConfigParser();
        // An empty parsed list still yields a suite, just with an empty id list.
        List<TestType> parsedTests = testConfigParser.parseConfig(context);


        // The list keeps ids in the order their types were parsed but does not reject duplicates
        // itself, which is why shared ids are checked with contains before adding.
        List<Integer> testsToPerform = new ArrayList<>();

        // Map each configured test type to its diagnostics SDK test id; shared ids are added only once
        for (int i = 0; i < parsedTests.size(); i++) {
            // A TestType with no case here is skipped and adds no id.
            switch (parsedTests.get(i)) {
                case DEVICE_WIFI:
                    if (!testsToPerform.contains(1001))
                        testsToPerform.add(1001);
                    break;
                case DEVICE_BLUETOOTH:
                    if (!testsToPerform.contains(1002))
                        testsToPerform.add(1002);
                    break;
                case DEVICE_CELL_DATA:
                    if (!testsToPerform.contains(1003))
                        testsToPerform.add(1003);
                    break;
                // Each camera type maps to its own id, so these cases add without a contains
                // check.
                case DEVICE_CAMERA_BACK:
                    testsToPerform.add(8001);
                    break;
                case DEVICE_CAMERA_FRONT:
                    testsToPerform.add(8002);
                    break;
                case DEVICE_AUTO_CAMERA_BACK:
                    testsToPerform.add(8003);
                    break;
                case DEVICE_AUTO_CAMERA_FRONT:
                    testsToPerform.add(8004);
                    break;
                case DEVICE_MANUAL_CAMERA_BACK:
                    testsToPerform.add(8010);
                    break;
                case DEVICE_MANUAL_CAMERA_FRONT:
                    testsToPerform.add(8011);
                    break;
                case DEVICE_CAMERA_AUTO_FOCUS:
                    testsToPerform.add(8012);
                    break;
                case DEVICE_CAMERA_BACK_FLASH:
                    testsToPerform.add(8005);
                    break;
                case DEVICE_CAMERA_FRONT_FLASH:
                    testsToPerform.add(8006);
                    break;
                case DEVICE_CAMERA_BACK_VIDEO:
                    testsToPerform.add(8007);
                    break;
                case DEVICE_CAMERA_FRONT_VIDEO:
                    testsToPerform.add(8008);
                    break;
                case DEVICE_MULTI_CAMERA:
                    testsToPerform.add(8009);
                    break;
                case DEVICE_TOUCH:
                    testsToPerform.add(2001);
                    break;
                case DISPLAY_LCD_COLOR:
                    testsToPerform.add(2003);
                    break;
                // All eight of these types fall through to one shared id, so a config with both
                // DISPLAY_LCD_CRACK and DISPLAY_LCD_PINK yields a single 2002 entry.
                case DEVICE_MIRROR:
                case DISPLAY_LCD_CRACK:
                case DISPLAY_LCD_BLACK_INK_SPOTS:
                case DISPLAY_LCD_GHOST_IMAGES:
                case DISPLAY_LCD_PINK:
                case DISPLAY_LCD_PURPLE_INK_STAIN:
                case DISPLAY_LCD_STAR:
                case DISPLAY_LCD_VERTICAL_LINES:
                    if (!testsToPerform.contains(2002))
                        testsToPerform.add(2002);
                    break;
                case DEVICE_BUTTON_BACK:
                    testsToPerform.add(4002);
                    break;
                case DEVICE_BUTTON_HOME:
                    testsToPerform.add(4001);
                    break;
                case DEVICE_BUTTON_POWER:
                    testsToPerform.add(4003);
                    break;
                case DEVICE_BUTTON_RECENT_APP:
                    testsToPerform.add(4005);
                    break;
                // Volume up and down share one id. Parsed [DEVICE_BUTTON_VOLUME_UP, DEVICE_WIFI,
                // DEVICE_BUTTON_VOLUME_DOWN] gives [4004, 1001], because the second volume type
                // finds 4004 already present.
                case DEVICE_BUTTON_VOLUME_UP:
                case DEVICE_BUTTON_VOLUME_DOWN:
                    if (!testsToPerform.contains(4004))
                        testsToPerform.add(4004);
                    break;
                case CARRIER_SIGNAL_CHECK_ONE:
                    testsToPerform.add(1004);
                    break;
                case CARRIER_SIGNAL_CHECK_TWO:
                    testsToPerform.add(1005);
                    break;
                case DETECT_NFC:
                    testsToPerform.add(1007);
                    break;
                case DEVICE_MULTI_TOUCH:
                    testsToPerform.add(2004);
                    break;
                case DEVICE_DRAG_GESTURE:
                    testsToPerform.add(2005);
                    break;
                case DEVICE_SD_CARD:
                    testsToPerform.add(4013);
                    break;
                case DEVICE_USB:
                    testsToPerform.add(4009);
                    break;
                case DEVICE_LCD_BACK_LIGHT:
                    testsToPerform.add(4006);
                    break;
                case DEVICE_VIBRATION:
                    testsToPerform.add(4008);
                    break;
                case DEVICE_PERFORMANCE:
                    testsToPerform.add(4010);
                    break;
                case DEVICE_FM_RADIO:
                    testsToPerform.add(4011);
                    break;
                // Guarded single-type cases such as this one add their id once even if the parsed
                // list holds the type twice. An unguarded case such as DEVICE_PROXIMITY adds its
                // id again for each repeat.
                case SENSOR_LIGHT:
                    if (!testsToPerform.contains(3004))
                        testsToPerform.add(3004);
                    break;
                case DEVICE_PROXIMITY:
                    testsToPerform.add(3002);
                    break;
                case SENSOR_COMPASS:
                    if (!testsToPerform.contains(3003))
                        testsToPerform.add(3003);
                    break;
                case DEVICE_ACCELEROMETER:
                    if (!testsToPerform.contains(3001))
                        testsToPerform.add(3001);
                    break;
                case DEVICE_GYROSCOPE:
                    if (!testsToPerform.contains(3005))
                        testsToPerform.add(3005);
                    break;
                case DEVICE_MAGNETOMETER:
                    if (!testsToPerform.contains(3006))
                        testsToPerform.add(3006);
                    break;
                case DEVICE_AUTO_ROTATE:
                    testsToPerform.add(4012);
                    break;
                case LIVE_CALL:
                    testsToPerform.add(1006);
                    break;
                case DEVICE_OTG:
                    testsToPerform.add(4014);
                    break;
                case DEVICE_AUDIO_MICROPHONE_RECORDING:
                    testsToPerform.add(5007);
                    break;
                case DEVICE_AUDIO_HEADPHONE:
                    testsToPerform.add(5002);
                    break;
                case DEVICE_AUDIO_HEADSET_MICROPHONE:
                    testsToPerform.add(5004);
                    break;
                case DEVICE_AUDIO_EARPIECE:
                    testsToPerform.add(5001);
                    break;
                case DEVICE_AUDIO_SPEAKER:
                    testsToPerform.add(5006);
                    break;
                case DEVICE_AUDIO_SPEAKER_MICROPHONE:
                    testsToPerform.add(5003);
                    break;
                case DEVICE_MICROPHONE:
                    testsToPerform.add(5005);
                    break;
                case SIGNAL_AGPS:
                    testsToPerform.add(7001);
                    break;
                case SIGNAL_GPS:
                    testsToPerform.add(7002);
                    break;
                case SENSOR_FINGERPRINT:
                    testsToPerform.add(3010);
                    break;
                case SENSOR_INFRARED:
                    testsToPerform.add(3011);
                    break;
                case SENSOR_HEART_RATE:
                    testsToPerform.add(3014);
                    break;
                case DEVICE_PIXELS:
                    if (!testsToPerform.contains(2006))
                        testsToPerform.add(2006);
                    break;
                case SENSOR_IRIS:
                    testsToPerform.add(3015);
                    break;
                case SENSOR_HALL:
                    testsToPerform.add(3013);
                    break;
                case DEVICE_BATTERY_CHARGING:
                    testsToPerform.add(6001);
                    break;
                case DEVICE_BATTERY_TEMPERATURE:
                    testsToPerform.add(6002);
                    break;
                case DEVICE_STRESS:
                    testsToPerform.add(9001);
                    break;
                case DEVICE_NOISE_CANCELLATION:
                    testsToPerform.add(5008);
                    break;
            }
        }

        // The suite gets the ids in parse order, with merged types placed where their first member
        // appeared.
        TestSuite suite = new TestSuite();
        suite.setTestIdList(testsToPerform);

        // Device state is attached only when collectState is true and the SDK's state is non-null
        // and non-empty. Otherwise no result list is set here and the suite carries only test ids.
        if (DiagnosticsSDK.getInstance().getDeviceState() != null && DiagnosticsSDK.getInstance().getDeviceState().size() > 0 && collectState){
            suite.setResultList(DiagnosticsSDK.getInstance().getDeviceState());
        }
        return suite;
    }
}
