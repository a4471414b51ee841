package lv.bite.manabite.network.services.limitedapi.smartid.checkstate;

import app.smartid.state.CheckSmartIdStateResponse;

import io.reactivex.w_2;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CheckSmartIdLoginStateService {

    /**
     * The session id fills {hash}, and Retrofit URL-encodes it as a path segment.
     */
    @GET("v1/smartid/check/{hash}")
    w_2<CheckSmartIdStateResponse> checkSmartIdState(@Path("hash") String sessionId);
}
