/*
 * Supplies the fault-check feature's session settings to the diagnostics session. Battery config
 * storage, test config and the test session id are read from or written to FenlaLin preference
 * objects, built fresh on each call from the held context. Its feature value, FenlaLin, makes
 * DiagnosticsSession read and write usage summaries under the fault-check keys, kept apart from
 * the generic summary.
 */
package com.fenvilix.healthchecker.session;

import android.content.Context;

import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;
import com.fenvilix.healthchecker.session.evaluation.tests.StandardTestSummary;
import com.fenvilix.healthchecker.session.interfaces.IBatteryConfigValueStorage;
import com.fenvilix.healthchecker.session.interfaces.ITestSessionManager;
import com.fenvilix.healthchecker.session.types.EvaluationItem;

import app.prefs.FenlaLinPrefs;
import app.prefs.FenlaLinTestsPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Helps manage the test results for fault checks so they are kept separate from standard checks
 */
public class FenlaLinTestManager implements ITestSessionManager {

    /**
     * Context from the constructor; every method passes it on to the objects it builds.
     */
    private Context context;

    public FenlaLinTestManager(Context context) {
        this.context = context;
    }

    @Override
    public IBatteryConfigValueStorage getBatteryConfigValueStorage() {
        return new FenlaLinTestsPrefs(context);
    }

    @Override
    public ConfigFeature getFeatureInUse() {
        return ConfigFeature.FenlaLin;
    }

    @Override
    public ArrayList<EvaluationItem> getResultSummaryItems() {
        // The list comes from the same StandardTestSummary builder the standard manager uses, so
        // only the storage keys differ between the two.
        return new StandardTestSummary().getTestSummaryList(this.context);
    }

    @Override
    public List<? extends TestConfigDTO> getStoredTestConfig() {
        FenlaLinTestsPrefs checkPrefs = new FenlaLinTestsPrefs(this.context);
        return checkPrefs.getFenlaLinTestsConfig();
    }

    @Override
    public long getTestSessionId() {
        FenlaLinPrefs prefs = new FenlaLinPrefs(this.context);
        // The session id persists in FenlaLinPrefs, so it survives a new manager instance.
        return prefs.getFenlaLinTestSessionId();
    }

    @Override
    public boolean isUSDKEnabled() {
        FenlaLinPrefs prefs = new FenlaLinPrefs(this.context);
        return prefs.isUsdkEnabled();
    }

    @Override
    public void setTestSessionId(long testSessionId) {
        // Writes to FenlaLinPrefs, the same store getTestSessionId reads, so later managers see
        // the new value.
        FenlaLinPrefs prefs = new FenlaLinPrefs(this.context);
        prefs.setFenlaLinTestSessionId(testSessionId);
    }
}
