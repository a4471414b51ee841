/*
 * Requests a fresh SMS verification code for the registration phone number. The call completes
 * without a body or fails on error.
 */
package lv.bite.manabite.network.services.limitedapi.register.verification.msisdn;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import msisdnverification.ResendMsisdnRequest;

public interface ResendMsisdnVerificationService {

    @POST("v1/registration/resend-verification-code-sms")
    Completable resend(@Body ResendMsisdnRequest resendMsisdnRequest);

}
