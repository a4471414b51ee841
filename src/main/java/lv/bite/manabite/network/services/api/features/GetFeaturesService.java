/*
 * Declares a GET for the feature list under utils, emitted once as a Single.
 */
package lv.bite.manabite.network.services.api.features;

import io.reactivex.Single;

import retrofit2.http.GET;

import features.api.GetFeaturesResponse;

public interface GetFeaturesService {

    @GET("v1/utils/features")
    Single<GetFeaturesResponse> getFeatures();
}
