package com.fenvilix.framework.webservices.core.v5.device;

import android.content.Context;

import com.fenvilix.framework.webservices.core.dto.ConfigDTO;
import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Fetches the device's config (its components and their features).
 */
public class GetDeviceSettingsService {
    private final Context context;

    public GetDeviceSettingsService(Context context) {
        this.context = context;
    }

    public Call<ConfigDTO> get(String tagCode) {
        return ServiceGenerator.createService(context, new DeviceKeys(context), GetDeviceSettingsWS.class).get(tagCode);
    }

    public interface GetDeviceSettingsWS {
        @GET("/api/v5/device/{tag_code}/settings")
        Call<ConfigDTO> get(@Path("tag_code") String tagCode);
    }
}
