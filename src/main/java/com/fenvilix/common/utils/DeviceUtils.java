/*
 * Reads device identifiers and descriptive strings from the telephony, Wi-Fi and build APIs. On
 * API 29 and above, the IMEI, second IMEI, MEID and serial methods return values already held by
 * SettingsAdapter instead of querying the system. Below 29 they query TelephonyManager and, on
 * success, record "System Call" (or "system call") as the gathering method in SettingsAdapter.
 * getSavedDeviceIdentifier chains the IMEI, serial and MEID lookups into a single non-null string.
 */
package com.fenvilix.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.fenvilix.common.state.SettingsAdapter;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Objects;
import java.util.TimeZone;

public class DeviceUtils {

    /**
     * Always the same private preferences file; going through the application context gives that
     * file whatever context the caller passes.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("SuperheroPrefsFile", Context.MODE_PRIVATE);
    }

    // Returns true when the device reports no phone radio
    public static boolean getDeviceConnection(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // GSM, CDMA and SIP all give false; only PHONE_TYPE_NONE gives true. There is no null
        // check on the manager here.
        int connectType = mTelephonyManager.getPhoneType();
        boolean connect = false;
        if (connectType == TelephonyManager.PHONE_TYPE_NONE) {
            connect = true;
        }
        return connect;
    }

    @SuppressLint({"HardwareIds"})
    public static String getDeviceIMEI(Context context) {
        SettingsAdapter adapterSettings = new SettingsAdapter(context);
        int sdk = Build.VERSION.SDK_INT;
        // From API 29 the value comes from SettingsAdapter's stored IMEI, not from the telephony
        // service; slot 0 is the first SIM slot.
        if (sdk >= 29) {
            return adapterSettings.getImei();
        }

        TelephonyManager mTelephonyManager;
        String deviceId;

        mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        if (mTelephonyManager == null) {
            return null;
        }

        try {
            // API 26 to 28 read the IMEI of slot 0 directly.
            if (sdk >= 26) {
                deviceId = mTelephonyManager.getImei(0);

                Log.d("DeviceUtils settings", "imei: " + deviceId);

                // Only a non-empty result of exactly 15 characters is accepted; anything else
                // falls through to the null at the end.
                if (!TextUtils.isEmpty(deviceId) && deviceId.length() == 15) {
                    adapterSettings.setDeviceIdGatheringMethod("System Call");

                    return deviceId;
                }
            } else if (mTelephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                deviceId = mTelephonyManager.getDeviceId(0);

                Log.d("DeviceUtils imei cdma", "device id: " + deviceId);

                if (!TextUtils.isEmpty(deviceId) && deviceId.length() == 15) {
                    adapterSettings.setDeviceIdGatheringMethod("System Call");
                    return deviceId;
                }
            } else if (mTelephonyManager.getDeviceId(0) != null) {
                deviceId = mTelephonyManager.getDeviceId(0);
                if (!TextUtils.isEmpty(deviceId) && deviceId.length() == 15) {
                    adapterSettings.setDeviceIdGatheringMethod("system call");
                    return deviceId;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            Log.e("DeviceUtils", e.toString());
            return null;
        }

        return null;
    }

    @SuppressLint({"HardwareIds"})
    public static String getDeviceIMEI2(Context context) {
        SettingsAdapter adapterSettings = new SettingsAdapter(context);
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 29) {
            return adapterSettings.getImei2();
        }

        TelephonyManager mTelephonyManager;
        String deviceId;

        mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        if (mTelephonyManager == null) {
            return null;
        }

        try {
            if (sdk >= 26) {
                deviceId = mTelephonyManager.getImei(1);

                Log.d("DeviceUtils settings", "imei2: " + deviceId);

                if (!TextUtils.isEmpty(deviceId) && deviceId.length() == 15) {
                    adapterSettings.setDeviceIdGatheringMethod("System Call");

                    return deviceId;
                }
            } else if (mTelephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                deviceId = mTelephonyManager.getDeviceId(1);

                Log.d("DeviceUtils imei2 cdma", "device id: " + deviceId);

                if (!TextUtils.isEmpty(deviceId) && deviceId.length() == 15) {
                    adapterSettings.setDeviceIdGatheringMethod("System Call");
                    return deviceId;
                }
            } else if (mTelephonyManager.getDeviceId(1) != null) {
                deviceId = mTelephonyManager.getDeviceId(1);
                if (!TextUtils.isEmpty(deviceId) && deviceId.length() == 15) {
                    adapterSettings.setDeviceIdGatheringMethod("System Call");
                    return deviceId;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            Log.e("DeviceUtils", e.toString());
            return null;
        }

        return null;
    }

    @SuppressLint({"HardwareIds"})
    @Deprecated
    public static String getDeviceId(Context context) {
        // API 29 and above return the stored IMEI. Older versions call the slot-less
        // getDeviceId().
        if (Build.VERSION.SDK_INT >= 29) {
            SettingsAdapter adapterSettings = new SettingsAdapter(context);
            return adapterSettings.getImei();
        } else {
            try {
                TelephonyManager mTelephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // The assert is evaluated only when assertions are enabled; only SecurityException
                // is caught below, and it leads to null.
                assert mTelephonyManager != null;
                return mTelephonyManager.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceMEID(Context context) {
        SettingsAdapter adapterSettings = new SettingsAdapter(context);
        int sdk = Build.VERSION.SDK_INT;

        // API 29 and above: the stored MEID when it is non-empty, otherwise the stored IMEI.
        if (sdk >= 29) {
            if (!TextUtils.isEmpty(adapterSettings.getMeid())) {
                return adapterSettings.getMeid();
            } else {
                return adapterSettings.getImei();
            }
        } else {
            TelephonyManager mTelephonyManager;
            mTelephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            if (mTelephonyManager == null) {
                return null;
            }

            try {
                // API 26 to 28 prefer getMeid(). Otherwise only a CDMA phone with a non-empty
                // device id yields a value; every other case returns null. Each getter is called
                // again for logging and for the return value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !TextUtils.isEmpty(mTelephonyManager.getMeid())) {
                    Log.d("DeviceUtils meid", mTelephonyManager.getMeid());

                    adapterSettings.setDeviceIdGatheringMethod("System Call");

                    return mTelephonyManager.getMeid();
                } else if (mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA && !TextUtils.isEmpty(mTelephonyManager.getDeviceId())) {
                    Log.d("DeviceUtils cdma", mTelephonyManager.getDeviceId());

                    adapterSettings.setDeviceIdGatheringMethod("System Call");

                    return mTelephonyManager.getDeviceId();
                } else {
                    return null;
                }
            } catch (SecurityException e) {
                Log.e("DeviceUtils", e.toString());
                return null;
            }
        }

    }

    @SuppressLint({"HardwareIds"})
    public static String getDeviceMacAddress(Context context) {
        // Any failure, including a missing Wi-Fi service (turned into an exception by
        // requireNonNull) or a null connection info, is caught and gives null.
        String macAddress = null;
        try {
            WifiManager manager = (WifiManager) context
                    .getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            Objects.requireNonNull(manager);
            WifiInfo info = manager.getConnectionInfo();
            macAddress = info.getMacAddress();
            return macAddress;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return macAddress;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        String manufacturer = getDeviceManufacturer();
        String model = getDeviceModel();
        // The check is case-sensitive. Example: manufacturer "acme" and model "X1" give "acme X1",
        // which becomes "Acme X1"; model "acme X1" is not prefixed again.
        if (!model.startsWith(manufacturer)) {
            model = manufacturer + " " + model;
        }
        // Single-character names are returned as they are; longer ones get an upper-case first
        // letter.
        if (model.length() > 1) {
            model = model.substring(0, 1).toUpperCase() + model.substring(1);
        }

        return model;
    }

    @SuppressLint({"MissingPermission", "HardwareIds", "NewApi", "PrivateApi"})
    public static String getDeviceSerial(Context context) {
        SettingsAdapter adapterSettings = new SettingsAdapter(context);
        // API 29 and above return the serial stored in SettingsAdapter.
        if (Build.VERSION.SDK_INT >= 29) {
            return adapterSettings.getSerialNumber();
        } else {
            String serial;
            try {
                // The gathering method is recorded before any serial is found. If recording
                // throws, Build.SERIAL is returned without the property lookups.
                adapterSettings.setDeviceIdGatheringMethod("System Call");
            } catch (Exception e) {
                return Build.SERIAL;
            }

            try {
                // Reads hidden system properties through reflection on
                // SystemProperties.get(String). The receiver passed to invoke is ignored because
                // get is static.
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);

                // Keys are tried in order, each only while the value so far is the empty string:
                // gsm.sn1, ril.serialnumber, ro.serialno, sys.serialnumber, ro.boot.serialno, then
                // Build.SERIAL. The first non-empty value wins.
                serial = (String) get.invoke(c, "gsm.sn1");
                assert (serial != null);

                if (serial.equals(""))
                    serial = (String) get.invoke(c, "ril.serialnumber");

                assert (serial != null);

                if (serial.equals(""))
                    serial = (String) get.invoke(c, "ro.serialno");
                assert (serial != null);

                if (serial.equals(""))
                    serial = (String) get.invoke(c, "sys.serialnumber");
                assert (serial != null);

                if (serial.equals(""))
                    serial = (String) get.invoke(c, "ro.boot.serialno");
                assert (serial != null);

                if (serial.equals(""))
                    serial = Build.SERIAL;

                // If every source is empty the result is null, not ""; any reflection failure also
                // gives null.
                if (serial.equals("")) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return serial;
        }
    }

    public static TimeZone getDeviceTimeZone(Context context) {
        TimeZone timeZone;
        try {
            // Fills a Configuration from the system settings and takes the time zone of a Calendar
            // built for that configuration's locale. Any exception falls back to
            // TimeZone.getDefault().
            Configuration config = new Configuration();
            Settings.System.getConfiguration(context.getContentResolver(), config);

            timeZone = Calendar.getInstance(config.locale).getTimeZone();

        } catch (Exception e) {
            timeZone = TimeZone.getDefault();
        }
        return timeZone;
    }

    public static String getKeyValue(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        // A key that is absent from the preferences file gives "".
        return prefs.getString(key, "");
    }

    public static String getNetworkOperator(Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE));
        // A missing telephony service throws NullPointerException here; it is not caught.
        Objects.requireNonNull(telephonyManager);
        String networkOperator = telephonyManager.getNetworkOperatorName();
        // The SIM operator name is used only when the network operator name is null. A null result
        // becomes "", and a non-null one is passed through CharEncoding.replaceEscapeChars.
        if (networkOperator == null) {
            networkOperator = telephonyManager.getSimOperatorName();
        }
        if (networkOperator == null)
            networkOperator = "";
        else
            networkOperator = CharEncoding.replaceEscapeChars(networkOperator);
        return networkOperator;
    }

    public static String getOs() {
        return "Android " + Build.VERSION.RELEASE;
    }

    // retrieve the phone type as a string
    public static String getPhoneType(Context context) {
        String phoneType;
        TelephonyManager telMan = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        int phoneTypeNumberId;

        // A null manager is mapped to -1, which, like PHONE_TYPE_NONE or any unlisted type, ends
        // in "NONE".
        if (telMan == null)
            phoneTypeNumberId = -1;
        else
            phoneTypeNumberId = telMan.getPhoneType();

        switch (phoneTypeNumberId) {
            case TelephonyManager.PHONE_TYPE_CDMA:
                phoneType = "CDMA";
                break;

            case TelephonyManager.PHONE_TYPE_GSM:
                phoneType = "GSM";
                break;

            case TelephonyManager.PHONE_TYPE_SIP:
                phoneType = "SIP";
                break;

            default:
                phoneType = "NONE";
                break;
        }
        return phoneType;
    }

    public static String getSavedDeviceIdentifier(Context context) {
        // The order is IMEI, then serial, then MEID, then "". A value counts as missing when it is
        // null, empty or the text "null" in any letter case. Example: IMEI null and serial "NULL"
        // lead to the MEID lookup. The result is never null.
        String identifier = getDeviceIMEI(context);

        if (identifier == null || TextUtils.isEmpty(identifier) || identifier.equalsIgnoreCase("null")) {
            identifier = getDeviceSerial(context);
        }

        if (identifier == null || TextUtils.isEmpty(identifier) || identifier.equalsIgnoreCase("null")) {
            identifier = getDeviceMEID(context);
        }

        if (identifier == null || TextUtils.isEmpty(identifier) || identifier.equalsIgnoreCase("null")) {
            identifier = "";
        }

        return identifier;
    }
}
