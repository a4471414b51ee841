/*
 * Supplies the health-checker session with its settings and results by building a fresh helper
 * from the stored Context on every call. DiagnosticsSettingsAdapter provides battery config
 * values, and SdkTestSettings provides stored test config, the session id and the SDK flag.
 * ResultSummaryBuilder provides the summary list. The manager keeps no state beyond the Context,
 * so a session id passed to setTestSessionId is seen by getTestSessionId only through what
 * SdkTestSettings stores.
 */
package app.diagnostics;

import android.content.Context;

import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;
import com.fenvilix.healthchecker.sdk.state.SdkTestSettings;
import com.fenvilix.healthchecker.session.interfaces.IBatteryConfigValueStorage;
import com.fenvilix.healthchecker.session.interfaces.ITestSessionManager;
import com.fenvilix.healthchecker.session.types.EvaluationItem;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;

import java.util.ArrayList;
import java.util.List;

public class DiagnosticsTestSessionManager implements ITestSessionManager {

    /**
     * Public and reassignable, and every method reads it at call time, so a replaced Context takes
     * effect on the next call.
     */
    public Context context;

    public DiagnosticsTestSessionManager(Context context){
        this.context = context;
    }

    @Override
    public IBatteryConfigValueStorage getBatteryConfigValueStorage() {
        return new DiagnosticsSettingsAdapter(context);
    }

    @Override
    public ConfigFeature getFeatureInUse() {
        return ConfigFeature.diagnostics_lib_demo;
    }

    @Override
    public ArrayList<EvaluationItem> getResultSummaryItems() {
        // Builds the whole summary again on each call, re-reading every test result rather than
        // caching an earlier list.
        return new ResultSummaryBuilder().buildResultSummaryItems(this.context);
    }

    @Override
    public List<? extends TestConfigDTO> getStoredTestConfig() {
        return new SdkTestSettings(context).getStoredSdkTestsConfig();
    }

    @Override
    public long getTestSessionId() {
        return new SdkTestSettings(context).getAllTestsTestSessionId();
    }

    @Override
    public boolean isUSDKEnabled() {
        return new SdkTestSettings(context).isUsdkEnabled();
    }

    @Override
    public void setTestSessionId(long testSessionId) {
        new SdkTestSettings(context).setAllTestsTestSessionId(testSessionId);
    }
}
