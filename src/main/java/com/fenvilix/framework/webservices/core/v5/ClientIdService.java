package com.fenvilix.framework.webservices.core.v5;

import android.content.Context;

import com.fenvilix.framework.webservices.core.dto.ClientIdDto;
import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The licence server's check of a device's auth code.
 */
public class ClientIdService {
    private final Context context;

    public ClientIdService(Context context) {
        this.context = context;
    }

    public Call<ClientIdDto> get(String tagCode, String authCode) {
        return ServiceGenerator.createService(context, new DeviceKeys(context), ClientIdWS.class)
                .get(tagCode, authCode);
    }

    public interface ClientIdWS {
        @GET("/api/v5/subscription/device/{tag_code}/client/{auth_code}")
        Call<ClientIdDto> get(@Path("tag_code") String tagCode, @Path("auth_code") String authCode);
    }
}
