/*
 * Registers a user from social-network credentials at the user-credentials endpoint shared with
 * email registration. It emits a Response so status codes can be checked.
 */
package lv.bite.manabite.network.services.limitedapi.register.social;

import registration.RegisterResponse;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

import socialregister.api.SocialRegisterRequest;

public interface SocialRegisterService {

    @POST("v1/registration/user-credentials")
    Single<Response<RegisterResponse>> register(@Body SocialRegisterRequest socialRegisterRequest);

}
