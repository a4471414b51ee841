package lv.bite.manabite.network.services.api.user.onetimelogin;

import onetimelogin.OneTimeLoginHashResponse;

import io.reactivex.w_2;

import retrofit2.http.GET;

public interface GetOneTimeLoginHashService {
    /**
     * Parameterless GET; the request carries no account or msisdn.
     */
    @GET("v1/user/one-time-login-hash")
    w_2<OneTimeLoginHashResponse> getOneTimeLoginHash();
}
