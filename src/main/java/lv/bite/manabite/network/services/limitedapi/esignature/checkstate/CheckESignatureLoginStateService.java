/*
 * Reads the current e-signature login state with a GET that carries no body. The hash is
 * percent-encoded into the path segment, so identical hashes produce identical requests.
 */
package lv.bite.manabite.network.services.limitedapi.esignature.checkstate;

import esignaturestate.ESignatureAuthorizationStateResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CheckESignatureLoginStateService {

    @GET("v1/m-signature/check/{hash}")
    Single<ESignatureAuthorizationStateResponse> checkESignatureState(@Path("hash") String hash);

}
