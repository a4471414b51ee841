/*
 * Retrofit POST endpoint that starts a smart-id authorization from the request body and returns
 * the init response as a Single.
 */
package lv.bite.manabite.network.services.api.smartidauthorize;

import smartid2.InitSmartIdRequest;
import smartid2.InitSmartIdResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface InitSmartIdAuthorizationService {

    @POST("v1/smartid-authorization/initialize")
    Single<InitSmartIdResponse> initSmartId(@Body InitSmartIdRequest initSmartIdRequest);
}
