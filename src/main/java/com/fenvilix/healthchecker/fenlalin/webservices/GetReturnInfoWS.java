/*
 * Builds, without sending, a signed request for the return information of one test result session
 * within a fault report. The caller must enqueue or execute the returned Call.
 */
package com.fenvilix.healthchecker.fenlalin.webservices;

import android.content.Context;

import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.ReturnInfoDTO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public class GetReturnInfoWS {

    public final Context context;

    public GetReturnInfoWS(Context context) {
        this.context = context;
    }

    public interface GetReturnInfoWSInterface {

        /**
         * Both ids become path segments, so report 12 with session 34 gives GET
         * /api/v5/fenlalin/report/12/results/34/response.
         */
        @Headers("content-type:application/json")
        @GET("/api/v5/fenlalin/report/{fault_report_id}/results/{test_result_session_id}/response")
        Call<ReturnInfoDTO> getReturnInfo(
                @Path(value = "fault_report_id") long fault_report_id,
                @Path(value = "test_result_session_id") long test_result_session_id);
    }

    public Call<ReturnInfoDTO> fetchReturnInfo(long fault_report_id, long test_result_session_id) {

        // A new service, signed with this device's keys, is created on each fetch.
        GetReturnInfoWSInterface service =
                ServiceGenerator.createService(context,
                        new DeviceKeys(context),
                        GetReturnInfoWSInterface.class);

        return service.getReturnInfo(fault_report_id, test_result_session_id);
    }
}
