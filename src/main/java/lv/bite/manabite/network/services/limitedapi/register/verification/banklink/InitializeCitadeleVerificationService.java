/*
 * Starts bank-link identity verification during registration for one bank fixed in the path. The
 * request and response types match the login bank-link init.
 */
package lv.bite.manabite.network.services.limitedapi.register.verification.banklink;

import banklink.InitBanklinkRequest;
import banklink.InitBanklinkResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface InitializeCitadeleVerificationService {

    @POST("v1/registration/bank-link-initialize/citadele")
    Single<InitBanklinkResponse> initBanklink(@Body InitBanklinkRequest initBanklinkRequest);

}
