/*
 * Polls a login session: sessionId is URL-encoded into {hash}, and the response type matches the
 * registration state check.
 */
package lv.bite.manabite.network.services.limitedapi.smartid.checkstate;

import app.smartid.state.CheckSmartIdStateResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CheckSmartIdLoginStateService {

    @GET("v1/smartid/check/{hash}")
    Single<CheckSmartIdStateResponse> checkSmartIdState(@Path("hash") String sessionId);
}
