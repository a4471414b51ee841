/*
 * Persists fault-check state under fixed keys in one preferences file, each getter supplying its
 * own default when a key is absent. All writes share the editor created in the constructor. The
 * four configuration checks bypass the file and read the feature list from SettingsAdapter,
 * matching entries against the key constants. Fault codes are stored as one Gson JSON string and
 * parsed back into a list, and clearFenlaLinData resets the result keys so their getters fall back
 * to defaults.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.webservices.core.dto.FeatureDTO;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.FaultCodeDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wraps the private "FenlaLinPrefsFile" preferences. Setters commit synchronously, so each one
 * blocks the calling thread until the write finishes; most string setters silently ignore null or
 * empty input.
 */
public class FenlaLinPrefs {
    public Context appContext;
    public SharedPreferences prefs;
    /**
     * One editor shared by all setters; because every put in this class is followed by commit, no
     * change is left waiting for the next call.
     */
    public SharedPreferences.Editor prefsEditor;

    /**
     * The first four constants are feature names matched against the SettingsAdapter config, not
     * preference keys.
     */
    public final String validateDatePurchaseKey = "validate_date_of_purchase";
    public final String showDatePurchaseKey = "show_date_of_purchase";
    public final String validateDescriptionKey = "validate_description";
    public final String showDescriptionKey = "show_description";
    public final String stressBattemptThresholdKey = "stressbattempthreshold";
    public final String battemptThresholdKey = "battempthreshold";
    public final String noOfBatteriesKey = "noOfBatteries";
    public final String batteryCapacityKey = "batteryCapacity";
    public final String journeyIdKey = "journeyId";

    /**
     * Suppresses the lint check for an editor obtained without a commit; the editor is kept and
     * committed by each setter.
     */
    @SuppressLint("CommitPrefEdits")
    public FenlaLinPrefs(Context context) {
        // The application context is kept rather than the passed one, so this object doesn't hold
        // a short-lived context; the configuration checks pass it to SettingsAdapter.
        appContext = context.getApplicationContext();
        prefs = context.getSharedPreferences("FenlaLinPrefsFile", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    public void setBatteryCapacity(int batteryCapacity) {
        // Read back by getBatteryCapacity, which defaults to 0.
        prefsEditor.putInt(batteryCapacityKey, batteryCapacity).commit();
    }

    public String getReturnCode() {
        // Returns the empty string, not null, when no return code was stored or after
        // clearFenlaLinData.
        return prefs.getString("returnCode", "");
    }

    public String getFaultDesc() {
        return prefs.getString("faultDesc", "");
    }

    public String getSelectedCode() {
        return prefs.getString("selectedCode", "");
    }

    public void setReturnCode(String returnCode) {
        // Empty input is dropped, so a stored return code can only be cleared via
        // clearFenlaLinData.
        if (TextUtils.isEmpty(returnCode)) return;
        prefsEditor.putString("returnCode", returnCode).commit();
    }

    public void setFraudConfigFetched(boolean isFraudConfigFetched) {
        prefsEditor.putBoolean("isFraudConfigFetched", isFraudConfigFetched).commit();
    }

    public boolean isFraudConfigFetched() {
        return prefs.getBoolean("isFraudConfigFetched", false);
    }

    /**
     * Returns -1 when nothing was stored; clearFenlaLinData brings it back to that state.
     */
    public long getReportId() {
        return prefs.getLong("reportId", -1);
    }

    public void setReportId(long reportId) {
        prefsEditor.putLong("reportId", reportId).commit();
    }

    public void setUsdkEnabled(boolean isUsdkEnabled) {
        prefsEditor.putBoolean("isUsdkEnabled", isUsdkEnabled).commit();
    }

    public void setTestSelectionEnabled(boolean isTestSelectionEnabled) {
        prefsEditor.putBoolean("isTestSelectionEnabled", isTestSelectionEnabled).commit();
    }

    public boolean isUsdkEnabled() {
        return prefs.getBoolean("isUsdkEnabled", false);
    }

    public boolean isTestSelectionEnabled() {
        // Unlike the other flags, defaults to true, so test selection counts as enabled until it
        // is turned off.
        return prefs.getBoolean("isTestSelectionEnabled", true);
    }

    public void setFromResults(boolean fromResults) {
        prefsEditor.putBoolean("isFromResults", fromResults).commit();
    }

    public void setJourneyId(String journeyId) {
        // No empty check here: an empty string is stored as it is, and putString treats a null as
        // removing the key.
        prefsEditor.putString(journeyIdKey, journeyId).commit();
    }

    public String getJourneyId() {
        // Defaults to null, not the empty string the other string getters use.
        return prefs.getString(journeyIdKey, null);
    }

    public void setFenlaLinTestSessionId(long fenlaLinTestSessionId) {
        prefsEditor.putLong("fenlaLinTestSessionId", fenlaLinTestSessionId).commit();
    }

    public long getFenlaLinTestSessionId() {
        // -1 means no session id has been stored.
        return prefs.getLong("fenlaLinTestSessionId", -1);
    }

    public void setNoOfBatteries(int noOfBatteries) {
        prefsEditor.putInt(noOfBatteriesKey, noOfBatteries).commit();
    }

    public boolean isShowAutomatedTestsScreen() {
        // Defaults to true, so the automated tests screen shows until
        // setShowAutomatedTestsScreen(false) is stored.
        return prefs.getBoolean("showAutomatedTestsScreen", true);
    }

    public void setShowAutomatedTestsScreen(boolean showAutomatedTestsScreen) {
        prefsEditor.putBoolean("showAutomatedTestsScreen", showAutomatedTestsScreen).commit();
    }


    public void setProviders(String providers) {
        // Null or empty input leaves any earlier value in place, so getProviders keeps returning
        // it.
        if (TextUtils.isEmpty(providers)) return;
        prefsEditor.putString("providers", providers).commit();
    }

    public String getProviders() {
        return prefs.getString("providers", "");
    }

    public void setProviderName(String providerName) {
        // Same empty-input rule as setProviders; read back by getProviderName.
        if (TextUtils.isEmpty(providerName)) return;
        prefsEditor.putString("providerName", providerName).commit();
    }

    public String getProviderName() {
        return prefs.getString("providerName", "");
    }

    public void setProviderCountry(String providerCountry) {
        // Empty input is dropped, and clearFenlaLinData doesn't remove this key.
        if (TextUtils.isEmpty(providerCountry)) return;
        prefsEditor.putString("providerCountry", providerCountry).commit();
    }

    public void setCallCentreNumber(String callCentreNumber) {
        if (TextUtils.isEmpty(callCentreNumber)) return;
        prefsEditor.putString("callCentreNumber", callCentreNumber).commit();
    }

    public void setFenlaLinComplete(boolean fenlaLinComplete) {
        // Removed again by clearFenlaLinData, after which isFenlaLinComplete reads false.
        prefsEditor.putBoolean("fenlaLinComplete", fenlaLinComplete).commit();
    }

    public void setFaultFound(boolean faultFound) {
        prefsEditor.putBoolean("faultFound", faultFound).commit();
    }

    public void setExpiryDate(long expiryDate) {
        prefsEditor.putLong("expiryDate", expiryDate).commit();
    }

    /**
     * -1 when unset or after clearFenlaLinData, whereas getPurchaseDate falls back to 0.
     */
    public long getExpiryDate() {
        return prefs.getLong("expiryDate", -1);
    }

    public void setFirstTimeInReturnScreen(boolean isFirstTimeInReturnScreen) {
        prefsEditor.putBoolean("firstTimeInReturnScreen", isFirstTimeInReturnScreen).commit();
    }

    public boolean isFirstTimeInReturnScreen() {
        // Reads true until setFirstTimeInReturnScreen(false) is stored; clearFenlaLinData doesn't
        // reset it.
        return prefs.getBoolean("firstTimeInReturnScreen", true);
    }

    public boolean isFirstTimeInCallCentreScreen() {
        return prefs.getBoolean("firstTimeInCallCentreScreen", true);
    }

    /**
     * Writes firstTimeInCallCentreScreen whatever the parameter is called;
     * isFirstTimeInCallCentreScreen reads it with default true.
     */
    public void setFirstTimeInCallCentreScreen(boolean showAutomatedTestsScreen) {
        prefsEditor.putBoolean("firstTimeInCallCentreScreen", showAutomatedTestsScreen).commit();
    }

    /**
     * No method here sets this flag back to false and clearFenlaLinData leaves it, so once marked
     * it stays true.
     */
    public void markFenlaLinInitiated() {
        prefsEditor.putBoolean("isFenlaLinInitiated", true).commit();
    }

    // Drops the stored result of the last fault check
    public void clearFenlaLinData() {
        // Leaves isFenlaLinInitiated, faultCodes, journeyId and the provider, channel and
        // call-centre values untouched; all eight removals land in one commit.
        prefsEditor.remove("fenlaLinComplete").remove("faultFound").remove("selectedCode").remove("purchaseDate")
                .remove("faultDesc").remove("reportId").remove("returnCode").remove("expiryDate").commit();
    }

    public boolean isFenlaLinInitiated() {
        return prefs.getBoolean("isFenlaLinInitiated", false);
    }

    public boolean isFenlaLinComplete() {
        return prefs.getBoolean("fenlaLinComplete", false);
    }

    public boolean isFaultFound() {
        return prefs.getBoolean("faultFound", false);
    }

    // Enabled when the feature is missing from the config, disabled when the config can't be read
    public boolean isDatePurchaseValidationEnabled() {
        // Matches feature names case-insensitively and returns the first match. Example: an entry
        // validate_date_of_purchase with enabled false returns false; a list with no such entry
        // returns true; a null list or an entry with a null name throws inside the try and yields
        // false.
        try {
            SettingsAdapter settingsAdapter = new SettingsAdapter(appContext);
            List<FeatureDTO> featureDTOList = settingsAdapter.getFenlaLinFieldsConfig();

            for (int i = 0; i < featureDTOList.size(); i++) {
                if (featureDTOList.get(i).getFeature().equalsIgnoreCase(validateDatePurchaseKey)) {
                    return featureDTOList.get(i).isEnabled();
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the inverse of the show_date_of_purchase entry's enabled flag, so enabled true means
     * not hidden. Unlike the validation checks, a missing entry also returns false, so the field
     * shows by default.
     */
    public boolean isDatePurchaseHidden() {
        try {
            SettingsAdapter settingsAdapter = new SettingsAdapter(appContext);
            List<FeatureDTO> featureDTOList = settingsAdapter.getFenlaLinFieldsConfig();

            for (int i = 0; i < featureDTOList.size(); i++) {
                if (featureDTOList.get(i).getFeature().equalsIgnoreCase(showDatePurchaseKey)) {
                    return !featureDTOList.get(i).isEnabled();
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    // Enabled when the feature is missing from the config, disabled when the config can't be read
    public boolean isDescriptionValidationEnabled() {
        // Same rules as isDatePurchaseValidationEnabled, keyed by validate_description.
        try {
            SettingsAdapter settingsAdapter = new SettingsAdapter(appContext);
            List<FeatureDTO> featureDTOList = settingsAdapter.getFenlaLinFieldsConfig();

            for (int i = 0; i < featureDTOList.size(); i++) {
                if (featureDTOList.get(i).getFeature().equalsIgnoreCase(validateDescriptionKey)) {
                    return featureDTOList.get(i).isEnabled();
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same rules as isDatePurchaseHidden, keyed by show_description: hidden only when that entry
     * exists and is disabled.
     */
    public boolean isDescriptionHidden() {
        try {
            SettingsAdapter settingsAdapter = new SettingsAdapter(appContext);
            List<FeatureDTO> featureDTOList = settingsAdapter.getFenlaLinFieldsConfig();

            for (int i = 0; i < featureDTOList.size(); i++) {
                if (featureDTOList.get(i).getFeature().equalsIgnoreCase(showDescriptionKey)) {
                    return !featureDTOList.get(i).isEnabled();
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public String getChannelType() {
        return prefs.getString("channelType", "");
    }

    public String getCallCentreNumber() {
        return prefs.getString("callCentreNumber", "");
    }

    public void setChannelType(String channelType) {
        // Null or empty channel types are ignored, keeping any earlier value.
        if (TextUtils.isEmpty(channelType)) return;
        prefsEditor.putString("channelType", channelType).commit();
    }

    public void setFaultDesc(String faultDesc) {
        // Ignored when empty, so a stored description stays until clearFenlaLinData removes it.
        if (TextUtils.isEmpty(faultDesc)) return;
        prefsEditor.putString("faultDesc", faultDesc).commit();
    }

    public void setSelectedCode(String code) {
        // Same rule for the selected code, which clearFenlaLinData also removes.
        if (TextUtils.isEmpty(code)) return;
        prefsEditor.putString("selectedCode", code).commit();
    }

    public void setPurchaseDate(long purchaseDate) {
        prefsEditor.putLong("purchaseDate", purchaseDate).commit();
    }

    public long getPurchaseDate() {
        // 0 when unset, including after clearFenlaLinData removes purchaseDate.
        return prefs.getLong("purchaseDate", 0);
    }

    public void saveFaultCodes(List<FaultCodeDTO> faultCodes) {
        // Null or empty lists are ignored, so an empty list can't overwrite stored codes.
        if (faultCodes == null || faultCodes.isEmpty()) return;
        String faultCodesJson = toFaultCodesJson(faultCodes);
        prefsEditor.putString("faultCodes", faultCodesJson).commit();
    }

    public List<FaultCodeDTO> getFaultCodes() {
        // An absent key yields a new empty list rather than null.
        String faultCodesJson = prefs.getString("faultCodes", "");
        if (TextUtils.isEmpty(faultCodesJson)) {
            return new ArrayList<>();
        }
        return parseList(faultCodesJson, FaultCodeDTO[].class);
    }

    /**
     * Gson parses the JSON into an array, which is then copied into an ArrayList so callers get a
     * list they can add to or remove from. Malformed JSON makes Gson throw JsonSyntaxException,
     * which is not caught here.
     */
    public static <T> List<T> parseList(String json, Class<T[]> clazz) {
        Gson gson = new Gson();
        T[] array = gson.fromJson(json, clazz);
        return new ArrayList<>(Arrays.asList(array));
    }

    /**
     * The TypeToken passes the full List<FaultCodeDTO> type to Gson, producing a JSON array that
     * parseList reads back as FaultCodeDTO[].
     */
    public static String toFaultCodesJson(List<FaultCodeDTO> faultCodes) {
        Gson gson = new Gson();
        return gson.toJson(faultCodes, new TypeToken<List<FaultCodeDTO>>() {
        }.getType());
    }

    public int getNoOfBatteries() {
        // Defaults to 1 battery when unset.
        return prefs.getInt(noOfBatteriesKey, 1);
    }

    public int getBatteryCapacity() {
        // 0 when no capacity was stored.
        return prefs.getInt(batteryCapacityKey, 0);
    }

    public String getStressBattemptThreshold() {
        // Empty string when the key is absent.
        return prefs.getString(stressBattemptThresholdKey, "");
    }

}
