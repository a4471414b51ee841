/*
 * Has the same shape as the other registration bank-link initializers. Its bank is fixed in the
 * path rather than passed as an argument, as the login init call does.
 */
package lv.bite.manabite.network.services.limitedapi.register.verification.banklink;

import banklink.InitBanklinkRequest;
import banklink.InitBanklinkResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface InitializeDnbVerificationService {

    @POST("v1/registration/bank-link-initialize/luminor-dnb")
    Single<InitBanklinkResponse> initBanklink(@Body InitBanklinkRequest initBanklinkRequest);

}
