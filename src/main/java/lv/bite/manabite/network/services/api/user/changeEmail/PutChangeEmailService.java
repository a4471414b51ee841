/*
 * Declares a Retrofit PUT of a PutChangeEmailRequest to the same v1/user/email path that the POST
 * uses, completing without a body.
 */
package lv.bite.manabite.network.services.api.user.changeEmail;

import email.PutChangeEmailRequest;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.PUT;

public interface PutChangeEmailService {
    @PUT("v1/user/email")
    Completable putChangeEmail(@Body PutChangeEmailRequest body);
}
