package com.fenvilix.framework.webservices.core.v5;

import android.content.Context;

import com.fenvilix.framework.webservices.core.dto.provider.ProviderDto;
import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The trade-in providers (with their channels) open to the device with the given tag code.
 */
public class ProvidersWS {
    private final Context context;

    public ProvidersWS(Context context) {
        this.context = context;
    }

    public Call<List<ProviderDto>> providers(String tagCode) {
        return ServiceGenerator.createService(context, new DeviceKeys(context), TradeProvidersService.class)
                .providers(tagCode);
    }

    public interface TradeProvidersService {
        @GET("/api/v5/tradein/device/{tag_code}/providers")
        Call<List<ProviderDto>> providers(@Path("tag_code") String tagCode);
    }
}
