/*
 * Completes a bank-link login by posting to v1/bank/auth. The Response wrapper keeps the status
 * and headers visible on both success and rejection.
 */
package lv.bite.manabite.network.services.limitedapi.banklink.login;

import banklinklogin.BanklinkLoginRequest;

import app.network.di.AuthResponse;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BanklinkLoginService {

    @POST("v1/bank/auth")
    Single<Response<AuthResponse>> login(@Body BanklinkLoginRequest banklinkLoginRequest);

}
