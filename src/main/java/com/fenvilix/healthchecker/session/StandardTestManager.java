/*
 * Default session manager for plain diagnostics: DiagnosticsSession creates one when no other
 * manager has been set. It keeps battery config and the test session id in
 * DiagnosticsSettingsAdapter, has no stored test config, and reports the Diagnostics feature.
 */
package com.fenvilix.healthchecker.session;

import android.content.Context;

import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;
import com.fenvilix.healthchecker.session.evaluation.tests.StandardTestSummary;
import com.fenvilix.healthchecker.session.interfaces.IBatteryConfigValueStorage;
import com.fenvilix.healthchecker.session.interfaces.ITestSessionManager;
import com.fenvilix.healthchecker.session.types.EvaluationItem;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the test results for the standard diagnostics feature
 */
public class StandardTestManager implements ITestSessionManager {
    private final Context context;

    public StandardTestManager(Context context) {
        this.context = context;
    }

    @Override
    public IBatteryConfigValueStorage getBatteryConfigValueStorage() {
        return new DiagnosticsSettingsAdapter(this.context);
    }

    @Override
    public ConfigFeature getFeatureInUse() {
        // Diagnostics falls to the default branch in DiagnosticsSession, so summaries load from
        // the generic key and the feature-specific store step returns without writing.
        return ConfigFeature.Diagnostics;
    }

    @Override
    public ArrayList<EvaluationItem> getResultSummaryItems() {
        return new StandardTestSummary().getTestSummaryList(this.context);
    }

    @Override
    public List<? extends TestConfigDTO> getStoredTestConfig() {
        // Returns a new empty list on each call, so callers get no stored tests for this feature.
        return new ArrayList<>();
    }

    @Override
    public long getTestSessionId() {
        return new DiagnosticsSettingsAdapter(this.context).getTestSessionId();
    }

    @Override
    public boolean isUSDKEnabled() {
        return false;
    }

    @Override
    public void setTestSessionId(long testSessionId) {
        DiagnosticsSettingsAdapter settings = new DiagnosticsSettingsAdapter(this.context);
        settings.setTestSessionId(testSessionId);
    }
}
