package toggle;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestAttributeDTO;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestAttributeType;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;
import com.fenvilix.healthchecker.session.LeaseTestManager;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.interfaces.IBatteryConfigValueStorage;

import storage.TestConfigStore;

/**
 * The lease check's switch for its condition questions (on once they are fetched and stored), and
 * its battery thresholds, read from the attributes of the stored lease test config.
 */
public class FeatureToggle implements IBatteryConfigValueStorage {

    private static final String ENABLED_KEY = "enabled";

    private final Context context;
    private final SharedPreferences prefs;

    public FeatureToggle(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("LeaseFeatureTogglePrefs", Context.MODE_PRIVATE);
    }

    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean(ENABLED_KEY, enabled).apply();
    }

    public boolean isEnabled() {
        return prefs.getBoolean(ENABLED_KEY, false);
    }

    private int getIntAttribute(TestResultType resultType, TestAttributeType attributeType, int defaultValue) {
        for (TestConfigDTO test : new TestConfigStore().loadTests(context, LeaseTestManager.SHRED_PREF_DEVICE_TESTS)) {
            if (resultType.getTestName().equals(test.getName()) && test.getAttributes() != null) {
                for (TestAttributeDTO attribute : test.getAttributes()) {
                    if (attributeType.getTestAttributeName().equals(attribute.getName())) {
                        try {
                            return Integer.parseInt(attribute.getValue());
                        } catch (NumberFormatException e) {
                            return defaultValue;
                        }
                    }
                }
            }
        }
        return defaultValue;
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
