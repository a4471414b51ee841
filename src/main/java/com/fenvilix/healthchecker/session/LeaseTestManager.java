/*
 * Supplies the lease feature's session settings. Test config is loaded by TestConfigStore under
 * the LeasePrefsFile name, the session id and the usdk flag come from static LeasePrefs reads, and
 * battery config storage is a FeatureToggle. Returning Lease makes DiagnosticsSession keep usage
 * summaries under the lease keys.
 */
package com.fenvilix.healthchecker.session;

import android.content.Context;

import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;
import com.fenvilix.healthchecker.session.interfaces.IBatteryConfigValueStorage;
import com.fenvilix.healthchecker.session.interfaces.ITestSessionManager;
import com.fenvilix.healthchecker.session.types.EvaluationItem;

import java.util.ArrayList;
import java.util.List;

import toggle.FeatureToggle;

import app.util.EvaluationItemBuilder;
import app.util.LeasePrefs;
import storage.TestConfigStore;

/**
 * Helps manage the test results for lease checks so they are kept separate from standard checks
 */
public class LeaseTestManager implements ITestSessionManager {
    /**
     * Name handed to TestConfigStore.loadTests as the source of the lease test configuration; it
     * is public, so other code can load from the same name.
     */
    public static final String SHRED_PREF_DEVICE_TESTS = "LeasePrefsFile";

    private Context context;

    public LeaseTestManager(Context context) {this.context = context; }

    @Override
    public IBatteryConfigValueStorage getBatteryConfigValueStorage() {
        return new FeatureToggle(this.context);
    }

    @Override
    public ConfigFeature getFeatureInUse() {
        return ConfigFeature.Lease;
    }

    @Override
    public ArrayList<EvaluationItem> getResultSummaryItems() {
        return new EvaluationItemBuilder().buildItems(this.context);
    }

    @Override
    public List<? extends TestConfigDTO> getStoredTestConfig() {
        TestConfigStore store = new TestConfigStore();
        return store.loadTests(this.context, SHRED_PREF_DEVICE_TESTS);
    }

    @Override
    public long getTestSessionId() {
        return LeasePrefs.getTestSessionId(this.context);
    }

    @Override
    public boolean isUSDKEnabled() {
        // The flag is read by the literal key isUsdkEnabled; a different spelling would read a
        // different flag.
        return LeasePrefs.getFlag(this.context, "isUsdkEnabled");
    }

    @Override
    public void setTestSessionId(long testSessionId) {
        // the lease test session id is not stored from here
    }
}
