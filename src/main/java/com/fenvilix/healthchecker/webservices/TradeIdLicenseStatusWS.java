/*
 * Builds a GET call that changes the status of a licence identified by its key. Call<Void> means
 * the response body is discarded, so only success or failure reaches the caller.
 */
package com.fenvilix.healthchecker.webservices;

import android.content.Context;

import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public class TradeIdLicenseStatusWS
{
    private Context context;

    public TradeIdLicenseStatusWS(Context c)
    {
        context = c;
    }

    /**
     * licenceKey is placed in the URL path. A new DeviceKeys and service are made on each call,
     * and the Call is returned unexecuted.
     */
    public Call<Void> toggleStatus(String licenceKey)
    {
        DeviceKeys deviceKeys = new DeviceKeys(context);
        return ServiceGenerator
                .createService(context, deviceKeys, ToggleStatusService.class)
                .toggleStatus(licenceKey);
    }

    public interface ToggleStatusService
    {
        @Headers("content-type:application/json")
        @GET("/api/v5/licence/change/status/{licence_key}")
        Call<Void> toggleStatus(@Path("licence_key") String key);
    }
}
