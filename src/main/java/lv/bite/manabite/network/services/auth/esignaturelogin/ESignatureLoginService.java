/*
 * Posts an e-signature login request to the shared token path. Because the result is wrapped in
 * Response, non-2xx replies arrive as values with status and headers readable, not as errors.
 */
package lv.bite.manabite.network.services.auth.esignaturelogin;

import esignaturelogin.ESignatureLoginRequest;

import app.network.di.AuthResponse;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ESignatureLoginService {

    @POST("token")
    Single<Response<AuthResponse>> login(@Body ESignatureLoginRequest eSignatureLoginRequest);

}
