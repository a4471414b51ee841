/*
 * Declares a GET for all GDPR consents, decoded into GdprConsentsResponse.
 */
package lv.bite.manabite.network.services.api.gdpr;

import io.reactivex.Single;

import retrofit2.http.GET;

import gdpr.GdprConsentsResponse;

public interface GetAllGdprConsentsService {


    @GET("v1/gdpr")
    Single<GdprConsentsResponse> getAllGdprConsents();
}
