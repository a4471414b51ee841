/*
 * Posts a reauthentication request to the token path and emits the new authentication response.
 * HTTP failures surface as Single errors.
 */
package lv.bite.manabite.network.services.auth.reauth;

import app.network.di.AuthResponse;

import auth.ReauthenticateRequest;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReauthenticateService {

    @POST("token")
    Single<AuthResponse> reauthenticate(@Body ReauthenticateRequest reauthenticateRequest);

}
