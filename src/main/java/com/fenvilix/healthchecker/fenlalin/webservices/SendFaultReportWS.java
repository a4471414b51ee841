/*
 * Posts a fault report for this device. sendFaultReport reads the device tag code from the Hub
 * settings and builds a Retrofit service signed with DeviceKeys. It returns an unexecuted Call, so
 * the caller chooses whether to enqueue or execute it.
 */
package com.fenvilix.healthchecker.fenlalin.webservices;

import android.content.Context;

import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.FaultReportDTO;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.FaultReportID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class SendFaultReportWS {

    public Context context;
    public interface SendFaultReportService{

        /**
         * The tag code fills the path segment and the DTO is serialized as the request body; the
         * server replies with the new report's id.
         */
        @POST("/api/v5/fenlalin/device/{tag_code}/report")
        Call<FaultReportID> sendReport(@Path("tag_code") String tagCode, @Body FaultReportDTO dto);
    }

    public SendFaultReportWS(Context context) {
        this.context = context;
    }

    public Call<FaultReportID> sendFaultReport(FaultReportDTO dto){
        String tag_code = Hub.getSettings(context).getTagCode();

        return  ServiceGenerator.createService(context, new DeviceKeys(context), SendFaultReportService.class).sendReport(tag_code, dto);
    }
}
