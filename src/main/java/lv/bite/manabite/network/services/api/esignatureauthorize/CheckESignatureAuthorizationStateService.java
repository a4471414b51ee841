/*
 * Declares a GET that reads the state of an e-signature authorization, identified by the hash
 * string placed in the path.
 */
package lv.bite.manabite.network.services.api.esignatureauthorize;

import io.reactivex.Single;

import esignaturestate.ESignatureAuthorizationStateResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CheckESignatureAuthorizationStateService {

    @GET("v1/m-signature-authorization/check/{hash}")
    Single<ESignatureAuthorizationStateResponse> checkESignatureState(@Path("hash") String hash);

}
