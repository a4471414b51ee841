package com.fenvilix.framework.webservices.core.v5.subscription;

import android.content.Context;

import com.fenvilix.framework.webservices.core.dto.SubscriptionCodeDTO;
import com.fenvilix.framework.webservices.core.dto.SubscriptionCodeGlobalDTO;
import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The licence server's checks of an API key and of a licence PIN.
 */
public class SubscriptionCodeVerifyService {
    private final Context context;

    public SubscriptionCodeVerifyService(Context context) {
        this.context = context;
    }

    private SubscriptionWS service() {
        return ServiceGenerator.createService(context, SubscriptionWS.class);
    }

    public Call<SubscriptionCodeGlobalDTO> getApiKeyServerConfig(String apiKey) {
        return service().getApiKeyServerConfig(apiKey);
    }

    public Call<SubscriptionCodeDTO> verifyApiKeyLicenseApi(String apiKey) {
        return service().verifyApiKey(apiKey);
    }

    public Call<SubscriptionCodeDTO> verifySubscriptionCode(String pin) {
        return service().verifyPin(pin);
    }

    public interface SubscriptionWS {
        @GET("/api/v5/subscription/apikey/{key}/server-config")
        Call<SubscriptionCodeGlobalDTO> getApiKeyServerConfig(@Path("key") String apiKey);

        @GET("/api/v5/subscription/apikey/{key}/verify")
        Call<SubscriptionCodeDTO> verifyApiKey(@Path("key") String apiKey);

        @GET("/api/v5/subscription/pin/{pin}/verify")
        Call<SubscriptionCodeDTO> verifyPin(@Path("pin") String pin);
    }
}
