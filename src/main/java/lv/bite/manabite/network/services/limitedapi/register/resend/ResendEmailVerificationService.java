/*
 * Asks the server to resend the registration verification email. As a Completable, it carries no
 * body back, only success or an error.
 */
package lv.bite.manabite.network.services.limitedapi.register.resend;

import resendemail.ResendEmailVerificationRequest;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ResendEmailVerificationService {

    @POST("v1/registration/resend-verification-email")
    Completable resend(@Body ResendEmailVerificationRequest resendEmailVerificationRequest);

}
