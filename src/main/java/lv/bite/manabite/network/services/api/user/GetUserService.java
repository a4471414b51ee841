/*
 * Declares a parameterless Retrofit GET that returns the user as GetUserResponse.
 */
package lv.bite.manabite.network.services.api.user;

import user.GetUserResponse;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface GetUserService {
    @GET("v1/user")
    Single<GetUserResponse> getUser();
}
