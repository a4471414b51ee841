/*
 * Declares a Retrofit PUT that sends a PutUserRequest and replies with the same GetUserResponse
 * type as the GET.
 */
package lv.bite.manabite.network.services.api.user;

import user.GetUserResponse;
import user.PutUserRequest;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.PUT;

public interface PutUserService {
    @PUT("v1/user")
    Single<GetUserResponse> putUser(@Body PutUserRequest body);
}
