/*
 * Starts registration bank-link verification against the fake-bank path segment. It shares request
 * and response types with the other bank initializers in this package.
 */
package lv.bite.manabite.network.services.limitedapi.register.verification.banklink;

import banklink.InitBanklinkRequest;
import banklink.InitBanklinkResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface InitializeFakeVerificationService {

    @POST("v1/registration/bank-link-initialize/fake-bank")
    Single<InitBanklinkResponse> initBanklink(@Body InitBanklinkRequest initBanklinkRequest);

}
