/*
 * Builds, but does not send, the request for a device's fault check config, signed with the device
 * keys through ServiceGenerator. The caller enqueues the returned Call.
 */
package com.fenvilix.healthchecker.fenlalin.webservices;

import android.content.Context;

import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.FenlaLinConfigDTO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public class FenlaLinConfigWS {

    public final Context context;

    public FenlaLinConfigWS(Context context) {
        this.context = context;
    }

    public interface ListFaultCodesService {

        /**
         * Retrofit puts tagCode into the path, so tag code A1 gives GET
         * /api/v5/fenlalin/device/A1/config.
         */
        @Headers("content-type:application/json")
        @GET("/api/v5/fenlalin/device/{tagCode}/config")
        Call<FenlaLinConfigDTO> fenlaLinConfig(@Path("tagCode") String tagCode);
    }

    public Call<FenlaLinConfigDTO> fetchFenlaLinConfig(String tagCode) {

        // A fresh service is created on every call.
        ListFaultCodesService service =
                ServiceGenerator.createService(context,
                        new DeviceKeys(context),
                        ListFaultCodesService.class);

        return service.fenlaLinConfig(tagCode);
    }
}
