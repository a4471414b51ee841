package com.fenvilix.healthchecker.session.interfaces;

import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;
import com.fenvilix.healthchecker.session.types.EvaluationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What differs between the features that run device tests: the feature, its test config, its
 * battery thresholds, its result summary and its test session id.
 */
public interface ITestSessionManager {
    IBatteryConfigValueStorage getBatteryConfigValueStorage();

    ConfigFeature getFeatureInUse();

    ArrayList<EvaluationItem> getResultSummaryItems();

    List<? extends TestConfigDTO> getStoredTestConfig();

    long getTestSessionId();

    boolean isUSDKEnabled();

    void setTestSessionId(long testSessionId);
}
