/*
 * Declares a GET for the GDPR consents not yet set, using the same response type.
 */
package lv.bite.manabite.network.services.api.gdpr;

import io.reactivex.Single;

import retrofit2.http.GET;

import gdpr.GdprConsentsResponse;

public interface GetGdprService {


    @GET("v1/gdpr/non-set")
    Single<GdprConsentsResponse> getGdprNonSet();
}
