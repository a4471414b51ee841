/*
 * Holds string constants for health-check tests in six groups: test names, metric test names, test
 * ids, result values, test types and test states. There are no methods and no state beyond these
 * fixed values, so callers read the fields directly. The groups are separate label sets, not one
 * mapping. One check can have a different string in each group. For example, the battery
 * hold-charge check is "battery-charge-hold" as a test name, "BATTERYHOLDSCHARGE" as a metric and
 * "DEVICE_POWERS_UP" as a test id. Code that matches incoming text must compare against the group
 * that text comes from.
 */
package com.fenvilix.healthchecker.session.evaluation;

/**
 * Every field is a public static final String set from a literal, so each one is a compile-time
 * constant. Java copies such values into the classes that use them when those classes are
 * compiled. Changing a value here only reaches callers that are compiled again, and the constants
 * can be used as case labels in a switch on a String.
 */
public class TestConstants {

    //test names
    public static final String TEST_NAME_STRESS_PERFORMANCE = "stress-test-performance";
    /**
     * Every test-name value is lowercase with words joined by hyphens, such as "audio-earpiece".
     * String.equals is case-sensitive, so "Audio-Earpiece" does not match this constant.
     */
    public static final String TEST_NAME_AUDIO_EARPIECE = "audio-earpiece";
    public static final String TEST_NAME_AUDIO_HEADPHONE = "audio-headphone";
    public static final String TEST_NAME_AUDIO_MICROPHONE = "audio-microphone";
    public static final String TEST_NAME_AUDIO_SPEAKER = "audio-speaker";
    public static final String TEST_NAME_AUTO_BACK_CAMERA = "camera-back-auto";
    public static final String TEST_NAME_AUTO_FRONT_CAMERA = "camera-front-auto";
    public static final String TEST_NAME_AUTO_ROTATE = "device-auto-rotate";
    public static final String TEST_NAME_BATTERY_CHARGE = "battery-charge";
    public static final String TEST_NAME_BATTERY_DRAIN = "battery-drain";
    public static final String TEST_NAME_BATTERY_HEALTH = "battery-health";
    /**
     * The name constant, METRIC_TEST_BATTERY_HOLDSCHARGE and TEST_ID_BATTERY_HOLDSCHARGE share the
     * HOLDSCHARGE suffix, but their values are "battery-charge-hold", "BATTERYHOLDSCHARGE" and
     * "DEVICE_POWERS_UP". No two of them are equal, so a lookup keyed on one group never finds the
     * others.
     */
    public static final String TEST_NAME_BATTERY_HOLDSCHARGE = "battery-charge-hold";
    public static final String TEST_NAME_BATTERY_TEMP = "battery-temperature";
    public static final String TEST_NAME_BLUETOOTH = "detect-bluetooth";
    public static final String TEST_NAME_BUTTON_BACK = "button-back";
    public static final String TEST_NAME_BUTTON_DOWN = "button-volume-down";
    public static final String TEST_NAME_BUTTON_HOME = "button-home";
    public static final String TEST_NAME_BUTTON_POWER = "button-power";
    public static final String TEST_NAME_BUTTON_UP = "button-volume-up";
    public static final String TEST_NAME_CAMERA_AUTO_FOCUS = "camera-auto-focus";
    public static final String TEST_NAME_CAMERA_BACK = "camera-back";
    public static final String TEST_NAME_CAMERA_BACK_FLASH = "camera-back-flash";
    public static final String TEST_NAME_CAMERA_BACK_VIDEO = "camera-back-video";
    public static final String TEST_NAME_CAMERA_BACK_VIDEO_MANUAL = "camera-back-video-manual";
    public static final String TEST_NAME_MANUAL_CAMERA_BACK = "camera-back-manual";
    public static final String TEST_NAME_CAMERA_FRONT = "camera-front";
    public static final String TEST_NAME_CAMERA_FRONT_FLASH = "camera-front-flash";
    public static final String TEST_NAME_CAMERA_FRONT_VIDEO = "camera-front-video";
    public static final String TEST_NAME_CAMERA_FRONT_VIDEO_MANUAL = "camera-front-video-manual";
    public static final String TEST_NAME_MANUAL_CAMERA_FRONT = "camera-front-manual";
    public static final String TEST_NAME_CARRIER_CHECK_ONE = "carrier-signal-check-one";
    public static final String TEST_NAME_CARRIER_CHECK_TWO = "carrier-signal-check-two";
    public static final String TEST_NAME_CELLDATA = "network-cellular";
    /**
     * TEST_ID_GPS holds this same string, "signal-gps". An equality check cannot tell whether such
     * a value came from the name group or the id group.
     */
    public static final String TEST_NAME_GPS = "signal-gps";
    public static final String TEST_NAME_SIGNAL_AGPS = "signal-agps";
    public static final String TEST_NAME_DRAG_GESTURE = "display-drag-gesture";
    public static final String TEST_NAME_LCD_COLOR = "display-lcd-color";
    public static final String TEST_NAME_FACE_ID = "face-id";
    public static final String TEST_NAME_FINGERPRINT = "sensor-fingerprint";
    public static final String TEST_NAME_FM_RADIO = "device-fm-radio";
    public static final String TEST_NAME_HEADSET_MICROPHONE = "audio-headset-microphone";
    public static final String TEST_NAME_INFRARED = "sensor-infrared";
    public static final String TEST_NAME_IRIS = "sensor-iris";
    public static final String TEST_NAME_LCD_BACK_LIGHT = "device-lcd-backlight";
    public static final String TEST_NAME_LCD_BLACK_INK_SPOTS = "display-black-ink-spots";
    public static final String TEST_NAME_LCD_GHOST_IMAGES = "display-ghost-images";
    public static final String TEST_NAME_LCD_PINK = "display-lcd-pink";
    public static final String TEST_NAME_LCD_PURPLE_INK_STAIN = "display-purple-ink-stain";
    public static final String TEST_NAME_LCD_CRACK = "display-lcd-crack";
    public static final String TEST_NAME_LCD_STAR = "display-lcd-star";
    public static final String TEST_NAME_LCD_VERTICAL_LINES = "display-coloured-vertical-lines";
    public static final String TEST_NAME_MULTI_CAMERA = "camera-multi-check";
    public static final String TEST_NAME_MULTI_TOUCH = "display-multi-touch";
    public static final String TEST_NAME_NFC = "detect-nfc";
    public static final String TEST_NAME_NOISE_CANCELLATION = "audio-noise-cancellation";
    public static final String TEST_NAME_OTG = "device-otg";
    public static final String TEST_NAME_PERFORMANCE = "device-performance";
    public static final String TEST_NAME_PIXELS = "display-pixel";
    public static final String TEST_NAME_RECENT_APP_KEY = "button-recent-app";
    /**
     * TEST_ID_SCREEN_CRACK is "DEVICE_GLASS", and TEST_NAME_LCD_CRACK is the separate value
     * "display-lcd-crack". That makes three distinct strings, none of which matches another.
     */
    public static final String TEST_NAME_SCREEN_CRACK = "display-crack";
    public static final String TEST_NAME_SD_CARD = "device-sd-card";
    public static final String TEST_NAME_SIM = "detect-sim";
    public static final String TEST_NAME_SPEAKER_MICROPHONE = "audio-speaker-microphone";
    public static final String TEST_NAME_SPEAKER_MICROPHONE_CAMCORDER = "speaker-microphone-camcorder";
    public static final String TEST_NAME_LIVE_CALL = "live-call";
    public static final String TEST_NAME_LIVE_CALL_TWO = "live-call-two";
    public static final String TEST_NAME_LONG_STRESS = "long-stress";
    public static final String TEST_NAME_SPEAKER_MICROPHONE_MIC = "speaker-microphone";
    public static final String TEST_NAME_TOUCH = "display-touch";
    public static final String TEST_NAME_USB = "device-usb";
    /**
     * TEST_ID_VIBRATION holds this same string, "device-vibration", so the name and the id compare
     * equal under both equals and ==. Compile-time constant strings are interned.
     */
    public static final String TEST_NAME_VIBRATION = "device-vibration";
    public static final String TEST_NAME_WIFI = "network-wifi";
    public static final String TEST_NAME_COMPASS = "sensor-compass";
    public static final String TEST_NAME_ACCELEROMETER = "sensor-accelerometer";
    public static final String TEST_NAME_MAGNETOMETER = "sensor-magnetometer";
    public static final String TEST_NAME_PROXIMITY = "sensor-proximity";
    public static final String TEST_NAME_GYROSCOPE = "sensor-gyroscope";
    public static final String TEST_NAME_LIGHT_SENSOR = "sensor-light";
    public static final String TEST_NAME_BAROMETER = "sensor-barometer";
    public static final String TEST_NAME_HALL_SENSOR = "sensor-hall";
    public static final String TEST_NAME_HEART_RATE = "sensor-heart-rate";
    public static final String TEST_NAME_MICROPHONE_RECORDING = "audio-microphone-recording";
    public final static String TEST_NAME_REARCAPTURE = "enclosure-back";
    public static final String TEST_NAME_QUICK_CHECK = "long-group-test-quick-check";
    public static final String TEST_NAME_ASSISTED_QUICK_CHECK = "long-assissted-quick-check";



    //metric test names
    public final static String METRIC_TEST_OEM_LOCKED = "OEMLOCKED";
    /**
     * Metric values are uppercase with no separators between words, as in "VOLUMEUPBUTTON". That
     * sets them apart from test ids such as "DEVICE_WIFI" for the same check.
     */
    public final static String METRIC_TEST_WIFI = "WIFI";
    public final static String METRIC_TEST_TOUCH = "TOUCH";
    public final static String METRIC_TEST_SCREEN = "SCREENCRACKED";
    public final static String METRIC_TEST_POWER_BUTTON = "POWERBUTTON";
    public final static String METRIC_TEST_VOLUME_UP = "VOLUMEUPBUTTON";
    public final static String METRIC_TEST_VOLUME_DOWN = "VOLUMEDOWNBUTTON";
    public final static String METRIC_TEST_HOME_BUTTON = "HOMEBUTTON";
    public final static String METRIC_TEST_CELLDATA = "CELLDATA";
    public final static String METRIC_TEST_BATTERY_HOLDSCHARGE = "BATTERYHOLDSCHARGE";
    public final static String METRIC_TEST_BATTERY_CHARGE = "BATTERYCHARGE";
    public final static String METRIC_TEST_GYROSCOPE = "GYROSCOPE";
    /**
     * This value, "ACCELEROMETER", is identical to TEST_ID_ACCELEROMETER. The same holds for
     * METRIC_TEST_GYROSCOPE with TEST_ID_GYROSCOPE and METRIC_TEST_MAGNETOMETER with
     * TEST_ID_MAGNETOMETER. For these three checks the metric and the id strings cannot be told
     * apart by comparison.
     */
    public final static String METRIC_TEST_ACCELEROMETER = "ACCELEROMETER";
    public final static String METRIC_TEST_MAGNETOMETER = "MAGNETOMETER";
    public final static String METRIC_TEST_DEVICECOLOUR = "DEVICECOLOUR";


    //test ids
    public static final String TEST_ID_CELLDATA = "DEVICE_CELL_DATA";
    /**
     * Test-id values are mostly uppercase words joined by underscores. TEST_ID_VIBRATION and
     * TEST_ID_GPS are the two exceptions: they hold lowercase hyphenated values equal to their
     * test names. Case-sensitive matching therefore needs the exact form each constant holds.
     */
    public static final String TEST_ID_WIFI = "DEVICE_WIFI";
    public static final String TEST_ID_USB = "USB";
    public static final String TEST_ID_BATTERY_HOLDSCHARGE = "DEVICE_POWERS_UP";
    public static final String TEST_ID_BATTERY_CHARGE = "DEVICE_BATTERY_CHARGING";
    public static final String TEST_ID_BATTERY_TEMP = "DEVICE_BATTERY_TEMPERATURE";
    public static final String TEST_ID_BATTERY_HEALTH = "DEVICE_BATTERY_HEALTH";
    public static final String TEST_ID_BATTERY_DRAIN = "DEVICE_BATTERY_DRAIN";
    public static final String TEST_ID_PIN_LOCK = "PIN_LOCK";
    public static final String TEST_ID_AUTO_ROTATE = "AUTO_ROTATE";
    public static final String TEST_ID_COMPASS = "COMPASS";
    public static final String TEST_ID_ACCELEROMETER = "ACCELEROMETER";
    public static final String TEST_ID_LIGHT_SENSOR = "LIGHT_SENSOR";
    public static final String TEST_ID_MAGNETOMETER = "MAGNETOMETER";
    public static final String TEST_ID_PROXIMITY = "PROXIMITY";
    public static final String TEST_ID_GYROSCOPE = "GYROSCOPE";
    public static final String TEST_ID_HALL_SENSOR = "HALL_SENSOR";
    public static final String TEST_ID_HEART_RATE = "HEART_RATE";
    public static final String TEST_ID_SIM = "DETECT_SIM";
    public static final String TEST_ID_BLUETOOTH = "DETECT_BLUETOOTH";
    public static final String TEST_ID_AUDIO_MICROPHONE = "MICROPHONE";
    public static final String TEST_ID_AUDIO_SPEAKER = "AUDIO_SPEAKER";
    public static final String TEST_ID_AUDIO_EARPIECE = "AUDIO_EARPIECE";
    public static final String TEST_ID_AUDIO_HEADPHONE = "AUDIO_HEADPHONE";
    public static final String TEST_ID_LCD_COLOR = "LCD_COLOR";
    public static final String TEST_ID_LCD_BLACK_INK_SPOTS = "DISPLAY_LCD_BLACK_INK_SPOTS";
    public static final String TEST_ID_LCD_PINK = "DISPLAY_LCD_PINK";
    public static final String TEST_ID_LCD_VERTICAL_LINES = "DISPLAY_LCD_VERTICAL_LINES";
    public static final String TEST_ID_LCD_GHOST_IMAGES = "DISPLAY_LCD_GHOST_IMAGES";
    public static final String TEST_ID_LCD_PURPLE_INK_STAIN = "DISPLAY_LCD_PURPLE_INK_STAIN";
    public static final String TEST_ID_LCD_STAR = "DISPLAY_LCD_STAR";
    public static final String TEST_ID_LCD_BACK_LIGHT = "LCD_BACK_LIGHT";
    public static final String TEST_ID_TOUCH = "DEVICE_TOUCH";
    public static final String TEST_ID_BUTTON_BACK = "BUTTON_BACK";
    /**
     * The id group has this one id for buttons, "DEVICE_BUTTON_ALL", alongside TEST_ID_BUTTON_BACK
     * and TEST_ID_RECENT_APP_KEY. The name group instead has separate constants for the back,
     * volume-down, home, power and volume-up buttons.
     */
    public static final String TEST_ID_BUTTON_ALL = "DEVICE_BUTTON_ALL";
    public static final String TEST_ID_RECENT_APP_KEY = "RECENT_APP_KEY";
    public static final String TEST_ID_SCREEN_CRACK = "DEVICE_GLASS";
    public static final String TEST_ID_PIXELS = "DEVICE_PIXEL";
    /**
     * The value is lowercase and hyphenated, the same text as TEST_NAME_VIBRATION, unlike the
     * underscore form of the ids around it.
     */
    public static final String TEST_ID_VIBRATION = "device-vibration";
    public static final String TEST_ID_GOOGLE_ACCOUNT = "DEVICE_ACCOUNT";
    public static final String TEST_ID_CAMERA_BACK = "CAMERA_BACK";
    public static final String TEST_ID_CAMERA_FRONT = "CAMERA_FRONT";
    public static final String TEST_ID_CAMERA_BACK_FLASH = "CAMERA_BACK_FLASH";
    public static final String TEST_ID_CAMERA_FRONT_FLASH = "CAMERA_FRONT_FLASH";
    public static final String TEST_ID_CAMERA_AUTO_FOCUS = "CAMERA_AUTO_FOCUS";
    public static final String TEST_ID_CAMERA_BACK_VIDEO = "CAMERA_BACK_VIDEO";
    public static final String TEST_ID_CAMERA_FRONT_VIDEO = "CAMERA_FRONT_VIDEO";
    public static final String TEST_ID_AUTO_BACK_CAMERA = "AUTO_BACK_CAMERA";
    public static final String TEST_ID_AUTO_FRONT_CAMERA = "AUTO_FRONT_CAMERA";
    public static final String TEST_ID_MANUAL_CAMERA_BACK = "MANUAL_CAMERA_BACK";
    public static final String TEST_ID_MANUAL_CAMERA_FRONT = "MANUAL_CAMERA_FRONT";
    public static final String TEST_ID_DRAG_GESTURE = "DRAG_GESTURE";
    public static final String TEST_ID_MULTI_TOUCH = "MULTI_TOUCH";
    public static final String TEST_ID_CARRIER_CHECK_ONE = "CARRIER_SIGNAL_CHECK_ONE";
    public static final String TEST_ID_CARRIER_CHECK_TWO = "CARRIER_SIGNAL_CHECK_TWO";
    public static final String TEST_ID_PERFORMANCE = "PERFORMANCE";
    public static final String TEST_ID_NFC = "NFC";
    public static final String TEST_ID_OTG = "OTG";
    public static final String TEST_ID_IMEI_CAPTURE = "IMEI_CAPTURE";
    public static final String TEST_ID_FM_RADIO = "FM_RADIO";
    public static final String TEST_ID_LIVE_CALL = "LIVE_CALL";
    public static final String TEST_ID_LIVE_CALL_TWO = "LIVE_CALL_TWO";
    public static final String TEST_ID_MICROPHONE_RECORDING = "MICROPHONE_RECORDING";
    public static final String TEST_ID_HEADSET_MICROPHONE = "HEADSET_MICROPHONE";
    public static final String TEST_ID_SPEAKER_MICROPHONE_MIC = "SPEAKER_MICROPHONE_MIC";
    public static final String TEST_ID_SPEAKER_MICROPHONE = "SPEAKER_MICROPHONE";
    public static final String TEST_ID_NOISE_CANCELLATION = "NOISE_CANCELLATION";
    public static final String TEST_ID_FINGERPRINT = "FINGERPRINT_SENSOR";
    public static final String TEST_ID_IRIS = "IRIS";
    public static final String TEST_ID_STRESS_PERFORMANCE = "STRESS_TEST_PERFORMANCE";
    public static final String TEST_ID_LONG_STRESS = "LONG_STRESS";
    public static final String TEST_ID_MULTI_CAMERA = "MULTI_CAMERA";
    public final static String TEST_ID_SPEAKER_MICROPHONE_CAMCORDER = "TEST_NAME_SPEAKER_MICROPHONE_CAMCORDER";
    public final static String TEST_ID_CAMERA_REAR_CAPTURE = "DEVICE_REAR_CAPTURE";
    public final static String TEST_ID_INFRARED = "INFRARED";
    public final static String TEST_ID_QUICK_CHECK = "QUICK_CHECK";
    public final static String TEST_ID_SD_CARD = "SD_CARD";
    /**
     * The value is "signal-gps", equal to TEST_NAME_GPS. The neighbouring TEST_ID_SIGNAL_AGPS uses
     * the uppercase underscore form "SIGNAL_AGPS".
     */
    public static final String TEST_ID_GPS = "signal-gps";
    public static final String TEST_ID_SIGNAL_AGPS = "SIGNAL_AGPS";
    public static final String TEST_ID_ASSISTED_QUICK_CHECK = "ASSISTED_QUICK_CHECK";



    //test results
    public final static String RESULT_FAIL = "NOT_WORKING";
    /**
     * Result values name the device condition as "WORKING", "NOT_WORKING" or "INDETERMINATE". They
     * do not share the words used by the state group's "PASSED" and "FAILED". RESULT_UNKNOWN
     * equals STATE_INDETERMINATE, so a bare "INDETERMINATE" string matches both groups.
     */
    public final static String RESULT_PASS = "WORKING";
    public final static String RESULT_UNKNOWN = "INDETERMINATE";

    //test types
    public final static String TYPE_BOOLEAN = "BOOLEAN";
    /**
     * These are the two type values, "BOOLEAN" and "EPIC". Each value is the same text as the
     * constant name after its TYPE_ prefix.
     */
    public final static String TYPE_EPIC = "EPIC";

    //test states
    public final static String STATE_SKIPPED = "SKIPPED";
    /**
     * The state group holds six values. Four of them, "SKIPPED", "FAILED", "PASSED" and
     * "INDETERMINATE", drop the STATE_ prefix. STATE_NOT_RUN and STATE_PERMISSION_NEEDED keep it
     * in the value itself, so a bare "NOT_RUN" does not equal STATE_NOT_RUN.
     */
    public final static String STATE_FAILED = "FAILED";
    public final static String STATE_PASSED = "PASSED";
    /**
     * This value is the same string as RESULT_UNKNOWN. Code that sorts strings into states or
     * results by equality alone puts "INDETERMINATE" in whichever group it checks first.
     */
    public final static String STATE_INDETERMINATE = "INDETERMINATE";
    public final static String STATE_NOT_RUN = "STATE_NOT_RUN";
    public final static String STATE_PERMISSION_NEEDED = "STATE_PERMISSION_NEEDED";


}
