/*
 * Sends its reset request with PUT to the same path that the POST reset call uses; the Completable
 * carries no response data.
 */
package lv.bite.manabite.network.services.limitedapi.resetpassword;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.PUT;

import resetpassword.PutResetPasswordRequest;

public interface PutResetPasswordService {
    @PUT("v1/user/password/reset")
    Completable postResetPasswordService(@Body PutResetPasswordRequest resetPasswordParams);
}
