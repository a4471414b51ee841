/*
 * Starts phone-number verification for registration. Unlike the other msisdn calls, it emits a
 * parsed body, a Key, rather than bare completion.
 */
package lv.bite.manabite.network.services.limitedapi.register.verification.msisdn;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

import msisdnverification.Key;
import msisdnverification.SendMsisdnRequest;

public interface SendMsisdnVerificationService {

    @POST("v1/registration/verify-via-msisdn")
    Single<Key> send(@Body SendMsisdnRequest sendMsisdnRequest);

}
