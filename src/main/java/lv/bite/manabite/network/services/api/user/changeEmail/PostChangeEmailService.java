/*
 * Declares a Retrofit POST of a PostChangeEmailRequest to v1/user/email, completing without a
 * response body.
 */
package lv.bite.manabite.network.services.api.user.changeEmail;

import email.PostChangeEmailRequest;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PostChangeEmailService {
    @POST("v1/user/email")
    Completable postChangeEmail(@Body PostChangeEmailRequest body);
}
