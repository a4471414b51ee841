/*
 * Works like the plain verify call but on the verify-preauthorized path with its own request type;
 * the Completable signals only success or an error.
 */
package lv.bite.manabite.network.services.limitedapi.register.verification.smartid;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import smartidverification.SmartIdVerifyPreauthorizedRequest;

public interface RegisterVerifyPreauthorizedSmartIdService {
    @POST("v1/registration/smartid/verify-preauthorized")
    Completable verify(@Body SmartIdVerifyPreauthorizedRequest smartIdVerifyPreauthorizedRequest);
}
