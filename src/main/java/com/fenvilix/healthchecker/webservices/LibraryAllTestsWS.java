/*
 * Builds a Retrofit call that fetches the test configurations for a device tag code. The service
 * comes from ServiceGenerator with DeviceKeys made from the stored Context.
 */
package com.fenvilix.healthchecker.webservices;

import android.content.Context;

import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class LibraryAllTestsWS
{
    private Context context;

    public LibraryAllTestsWS(Context context)
    {
        this.context = context;
    }

    /**
     * A new DeviceKeys and a new service proxy are made on every call. The Call is returned
     * unexecuted, so the caller must execute or enqueue it.
     */
    public Call<List<TestConfigDTO>> getLibraryTests(String tagCode)
    {
        DeviceKeys keys = new DeviceKeys(context);
        return ServiceGenerator.createService(context, keys, GetLibraryAllTestsService.class)
                .getLibraryTests(tagCode);
    }

    public interface GetLibraryAllTestsService
    {
        /**
         * tagCode fills the {tag_code} path segment.
         */
        @GET("/api/v5/library/device/{tag_code}/tests")
        Call<List<TestConfigDTO>> getLibraryTests(@Path("tag_code") String tagCode);
    }
}
