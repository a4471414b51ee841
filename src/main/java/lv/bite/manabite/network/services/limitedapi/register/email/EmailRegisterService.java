/*
 * Registers a user from email credentials at v1/registration/user-credentials, the same endpoint
 * social registration posts to. Only the body type differs, and the Response wrapper exposes the
 * status.
 */
package lv.bite.manabite.network.services.limitedapi.register.email;

import registration.RegisterResponse;

import emailregister.EmailRegisterRequest;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EmailRegisterService {

    @POST("v1/registration/user-credentials")
    Single<Response<RegisterResponse>> register(@Body EmailRegisterRequest emailRegisterRequest);

}
