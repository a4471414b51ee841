/*
 * Stores diagnostic test configuration in its own preferences file and serves battery thresholds
 * through IBatteryConfigValueStorage. The save methods write each test attribute as a string under
 * a name#attribute key, and getIntAttribute reads the same layout, parsing the value and falling
 * back to a per-threshold default. Whole lists are also kept as Gson JSON: the home flow
 * selection, the test config, and feature tests keyed by the feature DiagnosticsSession reports in
 * use. All writes share the editor created in the constructor, so a put left uncommitted is
 * written by the next commit from any method.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestAttributeDTO;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestAttributeType;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.UsdkTestSelectionAdapterDTO;
import com.fenvilix.healthchecker.sdk.TestPojo;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.interfaces.IBatteryConfigValueStorage;
import com.fenvilix.healthchecker.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FenlaLinTestsPrefs implements IBatteryConfigValueStorage {

    public Context appContext;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public final HashMap<String, TestConfigDTO> testConfigs = null;

    @Override
    public int getBatteryPercentageCutoff() {
        // Fixed -1; no stored value is consulted.
        return -1;
    }

    @Override
    public int getBatteryTempUpperLimit() {
        // The default of 99 applies when the attribute is absent or not an integer.
        return getIntAttribute(TestResultType.DEVICE_BATTERY_TEMPERATURE, TestAttributeType.THRESHOLD_MAX_TEMPERATURE_CELCIUS, 99);
    }

    @Override
    public int getBatteryUptimeCutoff() {
        return -1;
    }

    @Override
    public int getDrainDropPercent() {
        // Defaults for this and the next three getters: drop 10, time 120, max start 95, min start
        // 30, each used when its attribute is missing or unparsable.
        return getIntAttribute(TestResultType.DEVICE_BATTERY_DRAIN_TEST, TestAttributeType.THRESHOLD_DRAIN_DROP_PERCENT, 10);
    }

    @Override
    public int getDrainTimeSeconds() {
        return getIntAttribute(TestResultType.DEVICE_BATTERY_DRAIN_TEST, TestAttributeType.THRESHOLD_DRAIN_TIME_SECONDS, 120);
    }

    @Override
    public int getMaxStartLevelPercent() {
        return getIntAttribute(TestResultType.DEVICE_BATTERY_DRAIN_TEST, TestAttributeType.THRESHOLD_MAX_START_LEVEL_PERCENT, 95);
    }

    @Override
    public int getMinStartLevelPercent() {
        return getIntAttribute(TestResultType.DEVICE_BATTERY_DRAIN_TEST, TestAttributeType.THRESHOLD_MIN_START_LEVEL_PERCENT, 30);
    }

    public FenlaLinTestsPrefs(Context context) {
        appContext = context.getApplicationContext();
        prefs = context.getSharedPreferences("FenlaLinTestsPrefsFile", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    public void saveHomeFlowSelectedTests(ArrayList<UsdkTestSelectionAdapterDTO> selectedTests) {
        if (selectedTests == null || selectedTests.isEmpty()) return;
        String HomeFlowSelectedTests = toUsdkJson(selectedTests);
        // Put without commit; the first commit in the loop below writes it, and because the list
        // is non-empty the loop runs at least once.
        prefsEditor.putString("HomeFlowSelectedTests", HomeFlowSelectedTests);

        for (UsdkTestSelectionAdapterDTO entry : selectedTests) {
            // Each test name also becomes a key holding its UsdkId as a string; a later save with
            // the same name overwrites it.
            prefsEditor.putString(entry.getName(), entry.UsdkId() + "").commit();
        }

        String selected = prefs.getString("HomeFlowSelectedTests", "");
    }

    public List<UsdkTestSelectionAdapterDTO> getHomeFlowSelectedTests() {
        String HomeFlowSelectedTests = prefs.getString("HomeFlowSelectedTests", "");
        if (TextUtils.isEmpty(HomeFlowSelectedTests)) {
            return new ArrayList<>();
        }
        // Empty list when nothing was saved; otherwise GsonUtils parses the stored JSON array.
        return GsonUtils.stringToArrayList(HomeFlowSelectedTests, UsdkTestSelectionAdapterDTO[].class);
    }

    public String getStringAttribute(TestResultType resultType, TestAttributeType attributeType, String defaultValue) {
        // Key example: test name T and attribute A give T#A, the same form the save methods build.
        String key = resultType.getTestName() + '#' + attributeType.getTestAttributeName();
        return prefs.getString(key, defaultValue);
    }

    /**
     * Example: a stored 45 returns 45; an absent key or empty value returns defaultValue; 4.5 or
     * abc throw NumberFormatException inside and also return defaultValue.
     */
    public final int getIntAttribute(TestResultType resultType, TestAttributeType attributeType, int defaultValue) {
        String key = resultType.getTestName() + '#' + attributeType.getTestAttributeName();
        String attrValue = prefs.getString(key, "");
        if (attrValue.isEmpty()) return defaultValue;
        try {
            return Integer.parseInt(attrValue);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void setFenlaLinTestsConfigsRetrieved(boolean isFenlaLinConfigsRetrieved) {
        prefsEditor.putBoolean("fenlaLinTestsConfigsRetrieved", isFenlaLinConfigsRetrieved).commit();
    }

    public boolean isFenlaLinTestsConfigsRetrieved() {
        // False until setFenlaLinTestsConfigsRetrieved(true) is committed.
        return prefs.getBoolean("fenlaLinTestsConfigsRetrieved", false);
    }

    public void saveFraudTestsConfig(List<TestConfigDTO> testConfig) {
        if (testConfig == null || testConfig.isEmpty()) return;
        String testConfigJson = toTestConfigJson(testConfig);
        // Committed right away, whether or not any entry has attributes.
        prefsEditor.putString("FraudTestsEnabledConfig", testConfigJson).commit();
        for (TestConfigDTO entry : testConfig) {
            // Entries with a null attribute list are skipped, and each attribute is committed on
            // its own.
            if (entry.getAttributes() != null) {
                for (TestAttributeDTO attributeDTO : entry.getAttributes()) {
                    String key = entry.getName() + '#' + attributeDTO.getName();
                    prefsEditor.putString(key, attributeDTO.getValue()).commit();
                }
            }
        }
    }

    public void saveFenlaLinTestsConfig(List<TestConfigDTO> testConfig) {
        if (testConfig == null || testConfig.isEmpty()) return;
        String testConfigJson = toTestConfigJson(testConfig);
        // The JSON key equals the file name; getFenlaLinTestsConfig reads it back from there.
        prefsEditor.putString("FenlaLinTestsPrefsFile", testConfigJson);
        // Each entry commits the shared editor, and that commit also writes the JSON put above; an
        // entry with a non-null but empty attribute list commits nothing, so if every entry is
        // like that the JSON stays pending until some later commit.
        for (TestConfigDTO entry : testConfig) {
            if (entry.getAttributes() != null) {
                for (TestAttributeDTO attributeDTO : entry.getAttributes()) {
                    String key = entry.getName() + '#' + attributeDTO.getName();
                    prefsEditor.putString(key, attributeDTO.getValue()).commit();
                }
            } else {
                // Entries without attributes still get a key under their bare name, holding the
                // literal value.
                prefsEditor.putString(entry.getName(), "value").commit();
            }
        }
    }

    public void saveFeatureTests(ArrayList<TestPojo> featureTests) {
        if (featureTests == null || featureTests.isEmpty()) return;
        // The key is the name of the feature DiagnosticsSession reports in use, so tests saved
        // during one feature are read back only while that same feature is in use.
        ConfigFeature featureInUse = DiagnosticsSession.get(appContext)
                .getTestSessionManager()
                .getFeatureInUse();
        String testConfigJson = toTestPojoJson(featureTests);
        prefsEditor.putString(featureInUse.name(), testConfigJson).commit();
    }

    public ArrayList<TestPojo> getFeatureTests() {
        ConfigFeature featureInUse = DiagnosticsSession.get(appContext)
                .getTestSessionManager()
                .getFeatureInUse();
        String featureTests = prefs.getString(featureInUse.name(), "");
        // Empty list when nothing was stored for the current feature.
        if (TextUtils.isEmpty(featureTests)) {
            return new ArrayList<TestPojo>();
        }
        return GsonUtils.stringToArrayList(featureTests, TestPojo[].class);
    }

    public final String toTestPojoJson(ArrayList<TestPojo> testConfig) {
        Gson gson = new Gson();
        // The TypeToken keeps the TestPojo element type so the JSON array matches what
        // getFeatureTests parses.
        return gson.toJson(testConfig, new TypeToken<ArrayList<TestPojo>>() {
        }.getType());
    }

    public List<TestConfigDTO> getFenlaLinTestsConfig() {
        String fenlaLinTestsConfig = prefs.getString("FenlaLinTestsPrefsFile", "");
        // Empty list when no config JSON is stored.
        if (TextUtils.isEmpty(fenlaLinTestsConfig)) {
            return new ArrayList<TestConfigDTO>();
        }
        return GsonUtils.stringToArrayList(fenlaLinTestsConfig, TestConfigDTO[].class);
    }

    public final String toTestConfigJson(List<TestConfigDTO> testConfig) {
        Gson gson = new Gson();
        // As in toTestPojoJson, the TypeToken carries the full generic list type to Gson.
        return gson.toJson(testConfig, new TypeToken<List<TestConfigDTO>>() {
        }.getType());
    }

    public final String toUsdkJson(ArrayList<UsdkTestSelectionAdapterDTO> testConfig) {
        Gson gson = new Gson();
        return gson.toJson(testConfig, new TypeToken<ArrayList<UsdkTestSelectionAdapterDTO>>() {
        }.getType());
    }
}
