/*
 * Posts a limited-authentication request to the shared token path. A non-2xx reply makes the
 * Single fail with an HttpException instead of emitting.
 */
package lv.bite.manabite.network.services.auth.limitedauth;

import app.auth2.LimitedAuthenticateRequest;

import app.network.di.AuthResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LimitedAuthenticateService {

    @POST("token")
    Single<AuthResponse> limitedAuthenticate(@Body LimitedAuthenticateRequest anonymousAuthenticateRequest);

}
