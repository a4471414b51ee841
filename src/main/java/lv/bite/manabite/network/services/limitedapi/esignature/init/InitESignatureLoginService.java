/*
 * Starts an e-signature login by posting the init request. The response type is the same one the
 * registration e-signature init returns.
 */
package lv.bite.manabite.network.services.limitedapi.esignature.init;

import app.esignature3.InitESignatureRequest;
import app.esignature3.InitESignatureResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface InitESignatureLoginService {

    @POST("v1/m-signature/init")
    Single<InitESignatureResponse> initESignature(@Body InitESignatureRequest initEmailESignatureRequest);

}
