/*
 * Each map entry becomes a query parameter appended to the path, with its trailing "?" kept as
 * written, and Retrofit rejects a null key or value with an exception.
 */
package lv.bite.manabite.network.services.thirdparty.distancematrix;

import io.reactivex.Single;

import java.util.Map;

import distancematrix.DistanceMatrixResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface GetDistanceMatrixService {

    @GET("maps/api/distancematrix/json?")
    Single<DistanceMatrixResponse> getDistanceMatrix(@QueryMap Map<String, String> params);

}
