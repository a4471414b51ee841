/*
 * Declares a parameterless Retrofit GET that emits one OneTimeLoginHashResponse from the
 * one-time-login-hash path.
 */
package lv.bite.manabite.network.services.api.user.onetimelogin;

import onetimelogin.OneTimeLoginHashResponse;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface GetOneTimeLoginHashService {
    @GET("v1/user/one-time-login-hash")
    Single<OneTimeLoginHashResponse> getOneTimeLoginHash();
}
