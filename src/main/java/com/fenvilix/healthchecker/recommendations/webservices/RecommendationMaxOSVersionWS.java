package com.fenvilix.healthchecker.recommendations.webservices;

import android.content.Context;

import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;
import com.fenvilix.healthchecker.recommendations.webservices.dto.RecommendationMaxOSVersionDTO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Fetches the newest OS version for the device.
 */
public class RecommendationMaxOSVersionWS {

    private final Context context;

    public RecommendationMaxOSVersionWS(Context context) {
        this.context = context;
    }

    public Call<RecommendationMaxOSVersionDTO> getMaxOSVersion(String tagCode) {
        return ServiceGenerator.createService(context, new DeviceKeys(context), MaxOSVersionInterface.class)
                .getMaxOSVersion(tagCode);
    }

    public interface MaxOSVersionInterface {
        @GET("/api/v5/recommendations/device/{tag_code}/maxosversion")
        Call<RecommendationMaxOSVersionDTO> getMaxOSVersion(@Path("tag_code") String tagCode);
    }
}
