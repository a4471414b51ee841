/*
 * Opens a registration session: the request is serialized as the POST body, and the Single emits
 * one parsed response or an error.
 */
package lv.bite.manabite.network.services.limitedapi.register.verification.smartid;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

import smartid2.InitSmartIdRequest;
import smartid2.InitSmartIdResponse;

public interface InitWelvaTixVerificationService {

    @POST("v1/registration/smartid")
    Single<InitSmartIdResponse> initSmartId(@Body InitSmartIdRequest initSmartIdRequest);
}
