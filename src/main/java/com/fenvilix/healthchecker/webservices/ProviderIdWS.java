/*
 * Builds a Retrofit call that checks a provider id against a device tag code. The service is
 * created through ServiceGenerator with DeviceKeys made from the Context given to the constructor.
 */
package com.fenvilix.healthchecker.webservices;

import android.content.Context;

import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;
import com.fenvilix.healthchecker.webservices.dto.ProviderIdValidDto;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public class ProviderIdWS
{
    private Context context;
    public ProviderIdWS(Context c)
    {
        context = c;
    }

    /**
     * Both tagCode and providerId become path segments, so their values go straight into the URL.
     * The Call is returned unexecuted, leaving execution and handling of the response to the
     * caller.
     */
    public Call<ProviderIdValidDto> verify(String tagCode, String providerId)
    {
        DeviceKeys deviceKeys = new DeviceKeys(context);
        return ServiceGenerator.createService(context, deviceKeys, ProviderIdService.class)
                .verifyPID(tagCode, providerId);
    }

    public interface ProviderIdService
    {
        /**
         * A JSON content type is declared here even though this GET sends no body.
         */
        @Headers("content-type:application/json")
        @GET("/api/v5/tradein/client/{tag_code}/verify/{pid}")
        Call<ProviderIdValidDto> verifyPID(@Path("tag_code") String tagCode, @Path("pid") String PID);
    }
}
