package com.fenvilix.framework.webservices.core.v5.device;

import android.content.Context;

import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Sends changed device settings to the server.
 */
public class UpdateDeviceSettingsService {
    private final Context context;

    public UpdateDeviceSettingsService(Context context) {
        this.context = context;
    }

    public Call<ResponseBody> put(String tagCode, List values) {
        return ServiceGenerator.createService(context, new DeviceKeys(context), UpdateDeviceSettingsWS.class).put(tagCode, values);
    }

    public interface UpdateDeviceSettingsWS {
        @PUT("/api/v5/device/{tag_code}/settings")
        Call<ResponseBody> put(@Path("tag_code") String tagCode, @Body List values);
    }
}
