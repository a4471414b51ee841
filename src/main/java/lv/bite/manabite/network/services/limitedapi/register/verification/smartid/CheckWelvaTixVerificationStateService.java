/*
 * Polls a registration session's state: sessionId is URL-encoded into {hash}, and the Single emits
 * one parsed response or an error.
 */
package lv.bite.manabite.network.services.limitedapi.register.verification.smartid;

import app.smartid.state.CheckSmartIdStateResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CheckWelvaTixVerificationStateService {

    @GET("v1/registration/smartid/{hash}")
    Single<CheckSmartIdStateResponse> checkSmartIdState(@Path("hash") String sessionId);
}
