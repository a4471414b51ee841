/*
 * Submits a registration verification request; the Completable signals only success or an error
 * and discards any response body.
 */
package lv.bite.manabite.network.services.limitedapi.register.verification.smartid;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import smartidverification.SmartIdVerifyRequest;

public interface RegisterVerificationSmartIdService {
    @POST("v1/registration/smartid/verify")
    Completable verify(@Body SmartIdVerifyRequest smartIdVerifyRequest);
}
