/*
 * Builds the Retrofit call that fetches the recommendations for one device tag and one fault
 * report. Each call to listRecommendations creates the service through ServiceGenerator with
 * DeviceKeys from the same Context and returns an unexecuted Call, which the caller must enqueue
 * or execute.
 */
package com.fenvilix.healthchecker.recommendations.webservices;

import android.content.Context;

import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;
import com.fenvilix.healthchecker.recommendations.webservices.dto.RecommendationDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

/**
 * Connects to the backend to retrieve the current recommendations
 */
public class RecommendationsWS {

    public final Context context;

    /**
     * Constructor
     * @param context app context
     */
    public RecommendationsWS(Context context) {
        this.context = context;
    }

    public Call<List<RecommendationDTO>> listRecommendations(String tagCode, long reportId) {
        // A new service proxy is built on every call; no network traffic happens until the
        // returned Call is run.
        ListRecommendationsWSInterface rwi = ServiceGenerator.createService(this.context, new DeviceKeys(this.context),
                ListRecommendationsWSInterface.class);
        return rwi.listRecommendations(tagCode, reportId);
    }

    public interface ListRecommendationsWSInterface {
        @Headers({"content-type:application/json"})
        @GET("/api/v5/fenlalin/device/{tag_code}/report/{fault_report_id}/recommendations")
        Call<List<RecommendationDTO>> listRecommendations(@Path("tag_code") String tagCode,
                                                          @Path("fault_report_id") long reportId);
    }
}
