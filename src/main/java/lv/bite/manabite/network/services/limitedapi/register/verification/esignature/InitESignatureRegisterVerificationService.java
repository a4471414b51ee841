/*
 * Starts e-signature verification for registration. It reuses the init request and response types
 * of the e-signature login init but posts to a registration path.
 */
package lv.bite.manabite.network.services.limitedapi.register.verification.esignature;

import app.esignature3.InitESignatureRequest;
import app.esignature3.InitESignatureResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface InitESignatureRegisterVerificationService {

    @POST("v1/registration/m-signature")
    Single<InitESignatureResponse> initESignature(@Body InitESignatureRequest initESignatureRequest);

}
