/*
 * Retrofit definition of an email login call that posts credentials to the relative token path and
 * emits the parsed authentication response.
 */
package lv.bite.manabite.network.services.auth.emaillogin;

import app.login.request.EmailLoginRequest;

import app.network.di.AuthResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EmailLoginService {

    @POST("token")
    Single<AuthResponse> login(@Body EmailLoginRequest emailLoginRequest);

}
