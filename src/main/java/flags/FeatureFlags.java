package flags;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestAttributeDTO;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestAttributeType;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.interfaces.IBatteryConfigValueStorage;
import com.fenvilix.healthchecker.utils.GsonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Trade-in flow state: the test config fetched for the trade-in (and its battery thresholds), the
 * flow's progress flags, the journey and test session ids and named boolean flags.
 */
public class FeatureFlags implements IBatteryConfigValueStorage {

    private static final String TESTS_KEY = "TradeInTestsConfig";
    private static final String CONFIG_DONE_KEY = "configDone";
    private static final String TESTS_COMPLETE_KEY = "testsComplete";
    private static final String TESTS_INTRO_SHOWN_KEY = "testsIntroShown";
    private static final String JOURNEY_ID_KEY = "journeyId";
    private static final String TEST_SESSION_ID_KEY = "testSessionId";

    private final SharedPreferences prefs;

    public FeatureFlags(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("TradeInFlagsFile", Context.MODE_PRIVATE);
    }

    /**
     * Stores the trade-in test config and each test attribute under "testName#attributeName".
     */
    public void setTests(List<TestConfigDTO> tests) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(TESTS_KEY, new Gson().toJson(tests));
        if (tests != null) {
            for (TestConfigDTO test : tests) {
                if (test.getAttributes() != null) {
                    for (TestAttributeDTO attribute : test.getAttributes()) {
                        editor.putString(test.getName() + '#' + attribute.getName(), attribute.getValue());
                    }
                }
            }
        }
        editor.apply();
    }

    public List<TestConfigDTO> getStoredTestConfig() {
        String json = prefs.getString(TESTS_KEY, "");
        if (TextUtils.isEmpty(json) || "null".equals(json)) {
            return new ArrayList<>();
        }
        return GsonUtils.stringToArrayList(json, TestConfigDTO[].class);
    }

    public List<TestConfigDTO> getSelectedTests() {
        return getStoredTestConfig();
    }

    public List<TestConfigDTO> getTestConfig() {
        return getStoredTestConfig();
    }

    public boolean isConfigDone() {
        return prefs.getBoolean(CONFIG_DONE_KEY, false);
    }

    public void setConfigDone(boolean done) {
        prefs.edit().putBoolean(CONFIG_DONE_KEY, done).apply();
    }

    public boolean isTestConfigDone() {
        return isConfigDone();
    }

    public void setTestConfigDone(boolean done) {
        setConfigDone(done);
    }

    public boolean areTestsComplete() {
        return prefs.getBoolean(TESTS_COMPLETE_KEY, false);
    }

    public void setTestsComplete(boolean complete) {
        prefs.edit().putBoolean(TESTS_COMPLETE_KEY, complete).apply();
    }

    public boolean isTestsCompleted() {
        return areTestsComplete();
    }

    public void setTestsCompleted(boolean complete) {
        setTestsComplete(complete);
    }

    public boolean isTestsIntroShown() {
        return prefs.getBoolean(TESTS_INTRO_SHOWN_KEY, false);
    }

    public void setTestsIntroShown(boolean shown) {
        prefs.edit().putBoolean(TESTS_INTRO_SHOWN_KEY, shown).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean isEnabled(String key) {
        return getBoolean(key);
    }

    public boolean isFeatureEnabled(String key) {
        return getBoolean(key);
    }

    public String getJourneyId() {
        return prefs.getString(JOURNEY_ID_KEY, "");
    }

    public void setJourneyId(String journeyId) {
        prefs.edit().putString(JOURNEY_ID_KEY, journeyId).apply();
    }

    public long getTestSessionId() {
        return prefs.getLong(TEST_SESSION_ID_KEY, -1);
    }

    public void setTestSessionId(long testSessionId) {
        prefs.edit().putLong(TEST_SESSION_ID_KEY, testSessionId).apply();
    }

    public long getSessionId() {
        return getTestSessionId();
    }

    private int getIntAttribute(TestResultType resultType, TestAttributeType attributeType, int defaultValue) {
        String value = prefs.getString(resultType.getTestName() + '#' + attributeType.getTestAttributeName(), "");
        try {
            return value.isEmpty() ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public int getDrainDropPercent() {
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

    @Override
    public int getBatteryTempUpperLimit() {
        return getIntAttribute(TestResultType.DEVICE_BATTERY_TEMPERATURE, TestAttributeType.THRESHOLD_MAX_TEMPERATURE_CELCIUS, 99);
    }

    @Override
    public int getBatteryUptimeCutoff() {
        return -1;
    }

    @Override
    public int getBatteryPercentageCutoff() {
        return -1;
    }
}
