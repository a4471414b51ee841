/*
 * Builds a Retrofit call that lists the providers for a device tag code. The service is created
 * through ServiceGenerator with DeviceKeys made from the final Context field.
 */
package com.fenvilix.healthchecker.webservices;

import android.content.Context;

import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;
import com.fenvilix.healthchecker.webservices.dto.FCProviderDto;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class ProvidersWS
{
    private final Context context;

    public ProvidersWS(Context context)
    {
        this.context = context;
    }

    /**
     * A fresh DeviceKeys and service proxy are made on each call. The Call is handed back
     * unexecuted, so the request runs only when the caller executes or enqueues it.
     */
    public Call<List<FCProviderDto>> fenlaLinProviders(String tagCode)
    {
        DeviceKeys keys = new DeviceKeys(context);
        return ServiceGenerator.createService(context,
                keys,
                FenlaLinProvidersService.class).getFenlaLinProviders(tagCode);
    }

    public interface FenlaLinProvidersService
    {
        @GET("/api/v5/fenlalin/device/{tag_code}/providers")
        Call<List<FCProviderDto>> getFenlaLinProviders(@Path("tag_code") String tagCode);
    }
}
