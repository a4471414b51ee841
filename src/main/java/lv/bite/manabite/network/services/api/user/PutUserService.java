package lv.bite.manabite.network.services.api.user;

import user.GetUserResponse;
import user.PutUserRequest;

import io.reactivex.w_2;

import retrofit2.http.Body;
import retrofit2.http.PUT;

public interface PutUserService {
    /**
     * Answers with GetUserResponse, the same type GetUserService returns.
     */
    @PUT("v1/user")
    w_2<GetUserResponse> putUser(@Body PutUserRequest body);
}
