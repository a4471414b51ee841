/*
 * Submits the received SMS code to verify the registration phone number. It is a Completable, so
 * success carries no data.
 */
package lv.bite.manabite.network.services.limitedapi.register.verification.msisdn;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import msisdnverification.VerifyCodeRequest;

public interface VerifyCodeService {

    @POST("v1/registration/verify-msisdn")
    Completable verify(@Body VerifyCodeRequest verifyCodeRequest);

}
