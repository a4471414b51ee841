/*
 * Builds Retrofit calls for the insurance endpoints. Each public method creates a new ByodService
 * through ServiceGenerator, signed with DeviceKeys for the stored context, and returns a Call that
 * has not been run yet, so the caller must enqueue or execute it. The validation upload posts the
 * usage summary held by this context's DiagnosticsSession. The flow-type check sends only path
 * values.
 */
package com.fenvilix.healthchecker.insurance.retrofit;

import android.content.Context;
import android.util.Log;

import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;
import com.fenvilix.healthchecker.insurance.retrofit.dto.InsuranceFlowDTO;
import com.fenvilix.healthchecker.insurance.retrofit.dto.InsuranceValidationDTO;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.upload.dto.UsageSummary;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class ByodWS {

    /**
     * Used both to create the service and to reach the diagnostics session, and kept for the
     * object's lifetime.
     */
    private Context context;

    public ByodWS(Context context) {
        this.context = context;
    }

     /**
      * Returns null instead of a Call when the session has no usage summary yet, so callers must
      * check for null before enqueueing. Otherwise the summary becomes the request body and
      * tagcode fills the path segment.
      */
     public Call<InsuranceValidationDTO> uploadTestResults2(String tagcode) {
        ByodService service = ServiceGenerator.createService(this.context, new DeviceKeys(this.context), ByodService.class);
        UsageSummary results = DiagnosticsSession.get(this.context).getUsageResults();
        if (results == null) {
            Log.e("HealthChecker", "Usage summary is null, aborting upload");
            return null;
        }
        return service.uploadTestResults(tagcode, results);
    }

    /**
     * Both arguments fill path segments, so nothing is sent in a body. A new service is built on
     * each call.
     */
    public  Call<InsuranceFlowDTO> checktype2(String tagCode, String imei){
        ByodService service = ServiceGenerator.createService(this.context, new DeviceKeys(this.context), ByodService.class);
        return service.checkFlowType(tagCode,imei);
    }


    /**
     * Because these paths start with a slash, Retrofit resolves them from the host root of the
     * base URL and drops any path part the base URL has.
     */
    public interface ByodService {

        @POST("/api/v5/byod/client/validateInsuarance/{tag_code}")
        Call<InsuranceValidationDTO> uploadTestResults(@Path("tag_code") String tagcode, @Body UsageSummary body);


        @Headers("content-type:application/json")
        @GET("/api/v5/byod/client/checktype/{tag_code}/{imei}")
        Call<InsuranceFlowDTO> checkFlowType(@Path("tag_code")String tagcode, @Path("imei") String imei);

    }
}
