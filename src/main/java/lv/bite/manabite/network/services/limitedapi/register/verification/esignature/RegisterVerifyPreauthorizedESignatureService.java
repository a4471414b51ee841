/*
 * Posts a preauthorized e-signature verification for registration to the verify-preauthorized
 * sub-path. It mirrors the preauthorized bank-link call and returns only completion or failure.
 */
package lv.bite.manabite.network.services.limitedapi.register.verification.esignature;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import esignatureverification.PreauthorizedESignatureVerifyRequest;

public interface RegisterVerifyPreauthorizedESignatureService {

    @POST("v1/registration/m-signature/verify-preauthorized")
    Completable verify(@Body PreauthorizedESignatureVerifyRequest preauthorizedESignatureVerifyRequest);

}
