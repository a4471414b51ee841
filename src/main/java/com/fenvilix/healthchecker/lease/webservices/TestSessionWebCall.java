/*
 * Builds the request that validates a device's test results for a tag code and a test session id.
 * Before building it, validateResults reconciles the session id between LeasePrefs and the
 * diagnostics settings so both hold the same value. The returned Call has not been executed; the
 * caller must execute or enqueue it.
 */
package com.fenvilix.healthchecker.lease.webservices;

import android.content.Context;
import android.util.Log;

import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;
import com.fenvilix.healthchecker.lease.webservices.dto.LeaseStatusDTO;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;

import app.util.LeasePrefs;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class TestSessionWebCall {


    /**
     * Always the application context, set in the constructor.
     */
    public Context context;


    public TestSessionWebCall(Context context) {
        this.context = context.getApplicationContext();

    }

    public Call<LeaseStatusDTO> validateResults(final String tagCode) {


        DiagnosticsSettingsAdapter diagnosticSettings = new DiagnosticsSettingsAdapter(context);
        // A prefs value of -1 means unset. With prefs at -1 and settings at 42, prefs becomes 42.
        // With prefs at 7, settings is overwritten to 7 and the request uses 7.
        if (LeasePrefs.getTestSessionId(context) == -1) {
            LeasePrefs.setTestSessionId(context, diagnosticSettings.getTestSessionId());
        } else {
            diagnosticSettings.setTestSessionId(LeasePrefs.getTestSessionId(context));
        }

        long testSessionId = diagnosticSettings.getTestSessionId();
        // The service is generated with the device's keys, which ServiceGenerator is given for
        // signing requests.
        TestSessionProviderInterface tspi = ServiceGenerator.createService(context, new DeviceKeys(context), TestSessionProviderInterface.class);
        Log.d("SETTINGS-ADAP", "sendSessionIDToServer: " + testSessionId);

        return tspi.getResponse(tagCode, testSessionId);
    }


    public interface TestSessionProviderInterface {
        /**
         * Both path segments are filled from the method arguments, giving for example
         * ".../device/ABC/results/7/validate".
         */
        @GET("api/v5/lease/v2/device/{tagCode}/results/{testSessionID}/validate")
        Call<LeaseStatusDTO> getResponse(
                @Path("tagCode") String tagCode,
                @Path("testSessionID") long testSessionID
        );
    }


}
