/*
 * Posts a social network login request to the token path. It emits a Response, so callers can
 * inspect the HTTP status rather than handle an error.
 */
package lv.bite.manabite.network.services.auth.socialnetworklogin;

import app.network.di.AuthResponse;

import socialnetworklogin.SocialNetworkLoginRequest;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SocialNetworkLoginService {

    @POST("token")
    Single<Response<AuthResponse>> login(@Body SocialNetworkLoginRequest loginRequest);

}
