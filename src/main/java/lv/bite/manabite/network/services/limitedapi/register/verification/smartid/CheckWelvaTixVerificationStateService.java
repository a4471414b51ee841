package lv.bite.manabite.network.services.limitedapi.register.verification.smartid;

import app.smartid.state.CheckSmartIdStateResponse;

import io.reactivex.w_2;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Polls a registration Smart-ID session; login polling uses v1/smartid/check instead.
 */
public interface CheckWelvaTixVerificationStateService {

    @GET("v1/registration/smartid/{hash}")
    w_2<CheckSmartIdStateResponse> checkSmartIdState(@Path("hash") String sessionId);
}
