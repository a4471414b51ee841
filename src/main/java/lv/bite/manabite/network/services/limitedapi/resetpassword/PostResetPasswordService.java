/*
 * POSTs the reset parameters to the password-reset path; the Completable reports only completion
 * or an HTTP or network error.
 */
package lv.bite.manabite.network.services.limitedapi.resetpassword;

import resetpassword.ResetPasswordParams;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PostResetPasswordService {

    @POST("v1/user/password/reset")
    Completable postResetPasswordService(@Body ResetPasswordParams resetPasswordParams);
}
