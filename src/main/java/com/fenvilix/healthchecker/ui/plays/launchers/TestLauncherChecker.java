/*
 * Static checks that decide whether a device can run a given hardware test. Each takes a Context
 * and returns false when the needed service or hardware is missing. Sensor checks ask the
 * SensorManager for a default sensor of one type. Telephony checks look at the reported phone
 * type. The home button check combines the device serial, Google Play services availability, the
 * manufacturer string and resource lists of marketing names. No state is kept between calls, so
 * they can be called in any order.
 */
package com.fenvilix.healthchecker.ui.plays.launchers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.fenvilix.common.services.HuaweiServicesCheck;
import com.fenvilix.common.state.ISettings;
import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.healthchecker.R;

public class TestLauncherChecker {

    /**
     * True only when Google Play services reports SUCCESS; any other result, such as missing,
     * disabled or needing an update, counts as unavailable.
     */
    public static boolean hasPlayServices(final Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * False when the sensor service is unavailable or has no default accelerometer; the gyroscope
     * and magnetometer checks use the same pattern.
     */
    public static boolean isAccelerometerSupported(final Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    public static boolean isEarpieceTestSupported(final Context context) {
        // A smallest width of 600dp or more counts as a tablet. A 411dp device passes, while a
        // 600dp one is rejected even if it has a phone radio.
        boolean isTablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        boolean isPhone = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;

        return isPhone && !isTablet;
    }

    public static boolean isGyroscopeSupported(final Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
    }

    @SuppressLint("SimpleDateFormat")
    public static boolean isHomeButtonTestSupported(final Context context) {
        // A null or empty serial ends the check early, because the first manufacturer branch reads
        // a character from it.
        final String deviceSerial = DeviceUtils.getDeviceSerial(context);

        if (TextUtils.isEmpty(deviceSerial)) {
            return false;
        }

        // Skip the Home Button test on Huawei phones that also have Google Play services.
        if (hasPlayServices(context) && HuaweiServicesCheck.isHuaweiPhone(context)) {
            return false;
        }

        // Lowercased so the contains checks below match however the manufacturer string is cased.
        String deviceManufacturer = DeviceUtils.getDeviceManufacturer().toLowerCase();

        if (deviceManufacturer.contains("samsung")) {
            // Samsung support depends on the fourth character of the device serial
            String key = "" + deviceSerial.charAt(3);

            switch (key) {
                case "F":
                case "G":
                case "H":
                case "C":
                case "D":
                    return true;
                case "K":
                case "J":
                    // Listed devices are excluded
                    final ISettings settings = Hub.getSettings(context);
                    // Built as manufacturer, a space, then the marketing name. It is lowercased
                    // along with each list entry, so the loop does a case-insensitive substring
                    // test against every entry.
                    final String marketingName = DeviceUtils.getDeviceManufacturer() + " " + settings.getMarketingName();
                    String[] SamsungHBExclusiveArray = context.getResources().getStringArray(R.array.Samsung_No_HB_devices);

                    for (String device : SamsungHBExclusiveArray) {
                        if (marketingName.toLowerCase().contains(device.toLowerCase())) {
                            return false;
                        }
                    }

                    return true;
                default:
                    return false;
            }
        }
        else if (deviceManufacturer.contains("oneplus")) {
            // Only listed OnePlus devices are supported
            final ISettings settings = Hub.getSettings(context);
            final String marketingName = DeviceUtils.getDeviceManufacturer() + " " + settings.getMarketingName();
            // Here the resource list acts as an allow list: the first entry found in the
            // lowercased marketing name returns true, and no match returns false.
            String[] OnePlusHBArray = context.getResources().getStringArray(R.array.OnePlus_HB_devices);

            for (String device : OnePlusHBArray) {
                if (marketingName.toLowerCase().contains(device.toLowerCase())) {
                    return true;
                }
            }

            return false;
        }

        // Any other manufacturer gets no home button test.
        return false;
    }

    public static boolean isMagnetometerSupported(final Context context) {
        final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null;
    }

    public static boolean isNetworkDataTestSupported(final Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    public static boolean isSimTestSupported(final Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }
}
