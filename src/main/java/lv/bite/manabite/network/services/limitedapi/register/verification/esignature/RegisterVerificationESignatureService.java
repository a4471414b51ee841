/*
 * Confirms registration e-signature verification by posting a verify request. The Completable
 * signals only success or an HTTP or network error.
 */
package lv.bite.manabite.network.services.limitedapi.register.verification.esignature;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import esignatureverification.ESignatureVerifyRequest;

public interface RegisterVerificationESignatureService {

    @POST("v1/registration/m-signature/verify")
    Completable verify(@Body ESignatureVerifyRequest initESignatureRequest);

}
