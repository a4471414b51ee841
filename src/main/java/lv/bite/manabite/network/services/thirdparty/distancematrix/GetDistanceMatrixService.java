package lv.bite.manabite.network.services.thirdparty.distancematrix;

import io.reactivex.w_2;

import java.util.Map;

import distancematrix.DistanceMatrixResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface GetDistanceMatrixService {

    /**
     * Each map entry becomes a query parameter after the trailing '?'; null keys or values fail.
     */
    @GET("maps/api/distancematrix/json?")
    w_2<DistanceMatrixResponse> getDistanceMatrix(@QueryMap Map<String, String> params);

}
