/*
 * Supplies the trade-in test session with its settings by handing every read and write to a
 * FeatureFlags built from the stored Context. No state is kept here besides that Context. Each
 * call creates a fresh FeatureFlags, so the session id, the stored test configuration and the
 * boolean flags live wherever FeatureFlags keeps them. The result summary comes from
 * TradeTestSummary, and the reported feature is fixed to trade-in.
 */
package com.fenvilix.healthchecker.session;

import android.content.Context;

import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;
import com.fenvilix.healthchecker.session.evaluation.tests.TradeTestSummary;
import com.fenvilix.healthchecker.session.interfaces.IBatteryConfigValueStorage;
import com.fenvilix.healthchecker.session.interfaces.ITestSessionManager;
import com.fenvilix.healthchecker.session.types.EvaluationItem;

import java.util.ArrayList;
import java.util.List;

import flags.FeatureFlags;

public class TradeTestManager implements ITestSessionManager {

    private Context context;

    public TradeTestManager(Context context) {
        this.context = context;
    }

    @Override
    public IBatteryConfigValueStorage getBatteryConfigValueStorage() {
        // FeatureFlags itself serves as the battery config storage, and each call returns a
        // different instance.
        return new FeatureFlags(context);
    }

    @Override
    public ConfigFeature getFeatureInUse() {
        return ConfigFeature.TradeIn;
    }

    @Override
    public ArrayList<EvaluationItem> getResultSummaryItems() {
        return new TradeTestSummary().getTestSummaryList(context);
    }

    @Override
    public List<? extends TestConfigDTO> getStoredTestConfig() {
        return new FeatureFlags(context).getStoredTestConfig();
    }

    @Override
    public long getTestSessionId() {
        return new FeatureFlags(context).getTestSessionId();
    }

    @Override
    public boolean isUSDKEnabled() {
        return new FeatureFlags(context).getBoolean("IS_USDK_ENABLED");
    }

    @Override
    public void setTestSessionId(long testSessionId) {
        // The value is written through a new FeatureFlags, so getTestSessionId returns it only if
        // FeatureFlags keeps it beyond the instance.
        new FeatureFlags(context).setTestSessionId(testSessionId);
    }
}
