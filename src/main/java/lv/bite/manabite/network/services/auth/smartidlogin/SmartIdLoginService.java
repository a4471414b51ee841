/*
 * Posts a smart ID login request to the shared token path. The Response wrapper exposes the status
 * code and headers even when the server rejects the login.
 */
package lv.bite.manabite.network.services.auth.smartidlogin;

import app.network.di.AuthResponse;

import auth2.SmartIdLoginRequest;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SmartIdLoginService {

    @POST("token")
    Single<Response<AuthResponse>> login(@Body SmartIdLoginRequest smartIdLoginRequest);

}
