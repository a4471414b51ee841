/*
 * Retrofit GET endpoint that checks the state of a smart-id authorization by hash as an RxJava
 * Single.
 */
package lv.bite.manabite.network.services.api.smartidauthorize;

import app.smartid.state.CheckSmartIdStateResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CheckSmartIdAuthorizationStateService {

    @GET("v1/smartid-authorization/check/{hash}")
    Single<CheckSmartIdStateResponse> checkSmartIdState(@Path("hash") String hash);
}
