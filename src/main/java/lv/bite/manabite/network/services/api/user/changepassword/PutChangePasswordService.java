/*
 * Declares a Retrofit PUT that sends a PutChangePasswordRequest to v1/user/password and signals
 * only completion or error.
 */
package lv.bite.manabite.network.services.api.user.changepassword;

import password.PutChangePasswordRequest;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.PUT;

public interface PutChangePasswordService {
    @PUT("v1/user/password")
    Completable putChangePassword(@Body PutChangePasswordRequest body);
}
