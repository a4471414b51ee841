/*
 * Declares the POST that starts an e-signature authorization; its response is decoded into
 * InitESignatureResponse, a type separate from the state check's response.
 */
package lv.bite.manabite.network.services.api.esignatureauthorize;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

import app.esignature3.InitESignatureRequest;
import app.esignature3.InitESignatureResponse;

public interface InitESignatureAuthorizationService {

    @POST("v1/m-signature-authorization/initialize")
    Single<InitESignatureResponse> initESignature(@Body InitESignatureRequest body);
}
