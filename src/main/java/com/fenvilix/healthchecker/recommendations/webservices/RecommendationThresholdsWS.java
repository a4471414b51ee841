package com.fenvilix.healthchecker.recommendations.webservices;

import android.content.Context;

import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;
import com.fenvilix.healthchecker.recommendations.webservices.dto.RecommendationThresholdDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Fetches the recommendation thresholds of the brand.
 */
public class RecommendationThresholdsWS {

    private final Context context;

    public RecommendationThresholdsWS(Context context) {
        this.context = context;
    }

    public Call<List<RecommendationThresholdDTO>> listThresholds(String brandId) {
        return ServiceGenerator.createService(context, new DeviceKeys(context), ThresholdsInterface.class)
                .listThresholds(brandId);
    }

    public interface ThresholdsInterface {
        @GET("/api/v5/recommendations/brand/{brand_id}/thresholds")
        Call<List<RecommendationThresholdDTO>> listThresholds(@Path("brand_id") String brandId);
    }
}
