/*
 * Lists the tests the checker can report. Each constant pairs the test-name string used in results
 * and lookups with a string resource id for its on-screen label. findByTestName maps a stored name
 * back to a constant by a case-insensitive scan in declaration order. getDisplayLabel turns a
 * constant into text and falls back to the constant's own name when no resource is set. TestResult
 * copies getTestName into its serialized Name field, so these strings link stored results to
 * constants.
 */
package com.fenvilix.healthchecker.session.dto;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.fenvilix.healthchecker.R;

public enum TestResultType {

    DEVICE_BUTTON_HOME("button-home", R.string.health_checker__functioning_home_button_functions),
    DEVICE_BUTTON_POWER("button-power", R.string.health_checker__functioning_power_button_functions),
    DEVICE_BUTTON_VOLUME_UP("button-volume-up", R.string.health_checker__functioning_volume_up_button_functions),
    DEVICE_BUTTON_VOLUME_DOWN("button-volume-down", R.string.health_checker__functioning_volume_down_button_functions),
    DEVICE_TOUCH("display-touch", R.string.health_checker__touch_screen_question),
    DEVICE_IMEI_CAPTURE("imei-capture", R.string.health_checker__imei_capture_question),
    DEVICE_SCREEN("display-crack", R.string.health_checker__screen_not_cracked_chipped),
    DISPLAY_LCD_CRACK("display-lcd-crack", R.string.health_checker__screen_cracked),
    DISPLAY_LCD_PURPLE_INK_STAIN("display-purple-ink-stain", R.string.health_checker__lcd_purple_ink_stains),
    DISPLAY_LCD_GHOST_IMAGES("display-ghost-images", R.string.health_checker__lcd_ghost_images),
    DISPLAY_LCD_VERTICAL_LINES("display-coloured-vertical-lines", R.string.health_checker__lcd_coloured_vertical_lines),
    DISPLAY_LCD_BLACK_INK_SPOTS("display-black-ink-spots", R.string.health_checker__lcd_black_inkspots),
    DISPLAY_LCD_PINK("display-lcd-pink", R.string.health_checker__lcd_pink),
    DISPLAY_LCD_STAR("display-lcd-star", R.string.health_checker__lcd_star),
    DEVICE_WIFI("network-wifi", R.string.health_checker__wifi_functions),
    DEVICE_CELL_DATA("network-cellular", R.string.health_checker__cellular_data_functions),
    DEVICE_GYROSCOPE("sensor-gyroscope", R.string.health_checker__gyroscope_functions),
    DEVICE_MAGNETOMETER("sensor-magnetometer", R.string.health_checker__magnetometer_functions),
    DEVICE_ACCELEROMETER("sensor-accelerometer", R.string.health_checker__accelerometer_functions),
    /**
     * Shares "battery-charge" with DEVICE_BATTERY_CHARGE below; since this constant is declared
     * first, findByTestName returns it for that name.
     */
    DEVICE_BATTERY_CHARGING("battery-charge", R.string.health_checker__device_charge_functions),
    DEVICE_BATTERY_TEMPERATURE("battery-temperature", R.string.health_checker__battery_temperature_functions),
    DEVICE_BATTERY_HEALTH_STATUS("battery-health", R.string.health_checker__battery_health_functions),
    /**
     * Never returned by findByTestName, because DEVICE_BATTERY_CHARGING, declared earlier, carries
     * the same test name; it can still be used directly.
     */
    DEVICE_BATTERY_CHARGE("battery-charge", R.string.health_checker__charging_works),
    DEVICE_BATTERY_HOLDING_CHARGE("battery-charge-hold", R.string.health_checker__holds_charge_works),
    DEVICE_BATTERY_DRAIN_TEST("battery-drain", R.string.health_checker__battery_drain_functions),
    DEVICE_MICROPHONE_TEST("audio-microphone", R.string.health_checker__microphone_functions),
    DEVICE_CAMERA_BACK_TEST("camera-back", R.string.health_checker__rear_camera_functions),
    DEVICE_CAMERA_FRONT_TEST("camera-front", R.string.health_checker__front_camera_functions),
    DEVICE_CAMERA_BACK_FLASH_TEST("camera-back-flash", R.string.health_checker__rear_flash_functions),
    /**
     * -1 means there is no label resource, so getDisplayLabel yields "device camera front flash
     * test".
     */
    DEVICE_CAMERA_FRONT_FLASH_TEST("camera-front-flash", -1),
    DEVICE_DETECT_SIM("detect-sim", R.string.health_checker__sim_functions),
    DEVICE_AUDIO_SPEAKER_TEST("audio-speaker", R.string.health_checker__loudspeaker_functions),
    DEVICE_AUDIO_EARPIECE_TEST("audio-earpiece", R.string.health_checker__earpiece_functions),
    DEVICE_AUDIO_HEADPHONE_TEST("audio-headphone", R.string.health_checker__headphone_functions),
    DEVICE_PIXELS("display-pixel", R.string.health_checker__pixels_screen_title),
    /**
     * Empty test name: findByTestName returns null for empty input before it scans, so this
     * constant and the two other empty-named ones can never be found by name.
     */
    DEVICE_OEM_LOCK("", -1),
    DEVICE_GOOGLE_ACCOUNT("", -1),
    DEVICE_BLUETOOTH("detect-bluetooth", R.string.health_checker__bluetooth_functions),
    DEVICE_ROOTED("", -1),
    /**
     * No label resource, so the display text is "device rear image capture".
     */
    DEVICE_REAR_IMAGE_CAPTURE("enclosure-back", -1),
    DISPLAY_LCD_COLOR("display-lcd-color", R.string.common__lcd_color),
    DEVICE_AUTO_FRONT_CAMERA("camera-front-auto", R.string.common__auto_front_camera),
    DEVICE_MANUAL_FRONT_CAMERA("camera-front-manual", R.string.common__manual_front_camera),
    DEVICE_AUTO_BACK_CAMERA("camera-back-auto", R.string.common__auto_rear_camera),
    DEVICE_MANUAL_BACK_CAMERA("camera-back-manual", R.string.common__manual_back_camera),
    DEVICE_CAMERA_AUTO_FOCUS("camera-auto-focus", R.string.common__camera_auto_focus),
    SIGNAL_AGPS("signal-agps", R.string.common__agps),
    SIGNAL_GPS("signal-gps", R.string.common__gps_test),
    BUTTON_RECENT_APP_KEY("button-recent-app", R.string.common__recent_app_key),
    MULTI_CAMERA("camera-multi-check", R.string.common__multi_camera_check),
    CAMERA_BACK_VIDEO("camera-back-video", R.string.common__auto_rear_camera_video),
    CAMERA_FRONT_VIDEO("camera-front-video", R.string.common__auto_front_camera_video),
    CAMERA_BACK_VIDEO_MANUAL("camera-back-video-manual", R.string.common__manual_back_camera_video),
    CAMERA_FRONT_VIDEO_MANUAL("camera-front-video-manual", R.string.common__manual_front_camera_video),
    DEVICE_LCD_BACK_LIGHT("device-lcd-backlight", R.string.common__lcd_backlight),
    /**
     * No label resource, so the label falls back to "display multi touch".
     */
    DISPLAY_MULTI_TOUCH("display-multi-touch", -1),
    DISPLAY_DRAG_GESTURE("display-drag-gesture", R.string.common__drag_gesture),
    SENSOR_PROXIMITY("sensor-proximity", R.string.common__proximity),
    SENSOR_COMPASS("sensor-compass", R.string.common__compass),
    SENSOR_LIGHT("sensor-light", R.string.common__light_sensor),
    DEVICE_USB("device-usb", R.string.common__usb),
    SENSOR_FINGERPRINT("sensor-fingerprint", R.string.common__fingerprint_sensor),
    SENSOR_INFRARED("sensor-infrared", R.string.common__infrared_sensor),
    SENSOR_HALL_SENSOR("sensor-hall", R.string.common__hall_sensor),
    SENSOR_HEART_RATE("sensor-heart-rate", R.string.common__heart_rate_sensor),
    SENSOR_IRIS("sensor-iris", R.string.common__iris_sensor),
    DEVICE_PERFORMANCE("device-performance", R.string.common__performance),
    DEVICE_FM_RADIO("device-fm-radio", R.string.common__fm_radio),
    DEVICE_AUTO_ROTATE("device-auto-rotate", R.string.common__auto_rotate),
    DEVICE_SD_CARD("device-sd-card", R.string.common__sd_card),
    DEVICE_OTG("device-otg", R.string.common__otg),
    DEVICE_VIBRATION("device-vibration", R.string.common__vibration),
    AUDIO_SPEAKER_MICROPHONE("audio-speaker-microphone", R.string.common__speaker_microphone),
    AUDIO_SPEAKER_MICROPHONE_MIC("speaker-microphone", R.string.sdk__speaker_microphone_mic_test_title),
    AUDIO_SPEAKER_MICROPHONE_CAMCORDER("speaker-microphone-camcorder", R.string.sdk__speaker_microphone_camcorder_test_title ),
    AUDIO_HEADSET_MICROPHONE("audio-headset-microphone", R.string.common__headset_microphone),
    AUDIO_MICROPHONE_RECORDING("audio-microphone-recording", R.string.common__microphone_recording),
    AUDIO_NOISE_CANCELLATION("audio-noise-cancellation", R.string.common__noise_cancellation),
    SIGNAL_CARRIER_CHECK_ONE("carrier-signal-check-one", R.string.common__carrier_signal_check_one),
    SIGNAL_CARRIER_CHECK_TWO("carrier-signal-check-two", R.string.common__carrier_signal_check_two),
    DEVICE_LIVE_CALL("live-call", R.string.common__live_call),
    DEVICE_LIVE_CALL_TWO("live-call-two", R.string.common__live_call_two),
    DEVICE_NFC("detect-nfc", R.string.common__nfc),
    DEVICE_LONG_STRESS("long-stress", R.string.common__stress),
    BUTTON_BACK("button-back", R.string.common__back_key),
    /**
     * Same test name as DEVICE_ASSISTED_QUICK_CHECK; since this one is declared first, lookups by
     * name resolve here.
     */
    DEVICE_QUICK_CHECK("long-group-test-quick-check", R.string.common__group_test_quick_check),
    /**
     * Reachable only by direct reference, never through findByTestName, because the constant above
     * has the same name.
     */
    DEVICE_ASSISTED_QUICK_CHECK("long-group-test-quick-check", R.string.common__assisted_quick_check),
    FACE_ID("face-id", R.string.common__face_id),
    BAROMETER("sensor-barometer", R.string.common__barometer);

    /**
     * Matched case-insensitively by findByTestName and copied into TestResult's serialized name;
     * it need not be unique among constants.
     */
    private String testName;
    /**
     * String resource id; any value not above zero, such as -1, means no resource, and the label
     * comes from the constant name.
     */
    private int resultDisplayId;

    private TestResultType(String testName, int resultDisplayId) {
        this.testName = testName;
        this.resultDisplayId = resultDisplayId;
    }

    /**
     * Scans values() in order and returns the first constant whose test name equals typeName
     * ignoring case, so "BUTTON-HOME" finds DEVICE_BUTTON_HOME. Null, empty or unknown names give
     * null, which callers must check. Because the first match wins, reordering constants changes
     * which of two constants sharing a name is returned.
     */
    public static TestResultType findByTestName(String typeName) {
        if (TextUtils.isEmpty(typeName)) {
            return null;
        }
        for (TestResultType type : TestResultType.values()) {
            if (typeName.equalsIgnoreCase(type.getTestName())) {
                return type;
            }
        }
        return null;
    }

    public String getDisplayLabel(Context context) {
        // Resources are fetched before the id check, so the context must be non-null even when the
        // fallback path is taken.
        Resources resources = context.getResources();
        if (resultDisplayId > 0) {
            return resources.getString(resultDisplayId);
        } else {
            // Fallback: the constant name is lowercased with the default locale and its
            // underscores become spaces, e.g. DEVICE_OEM_LOCK gives "device oem lock".
            return name().toLowerCase().replaceAll("_", " ");
        }
    }

    public String getTestName() {
        return testName;
    }


    @Override
    public String toString() {
        // Shows only the test name, so two constants sharing a name print identically.
        return "TestResultType{" +
                "testName='" + testName + '\'' +
                '}';
    }
}
