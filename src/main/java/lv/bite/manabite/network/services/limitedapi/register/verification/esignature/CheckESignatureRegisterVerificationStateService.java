/*
 * Reads the e-signature state for registration verification with a GET, putting the hash in the
 * path. It returns the same state type the login check uses.
 */
package lv.bite.manabite.network.services.limitedapi.register.verification.esignature;

import esignaturestate.ESignatureAuthorizationStateResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CheckESignatureRegisterVerificationStateService {

    @GET("v1/registration/m-signature/{hash}")
    Single<ESignatureAuthorizationStateResponse> checkESignatureState(@Path("hash") String hash);

}
