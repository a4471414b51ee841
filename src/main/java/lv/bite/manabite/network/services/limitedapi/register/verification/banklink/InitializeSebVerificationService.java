/*
 * Registration bank-link initializer with its bank hard-coded in the path. An HTTP error from the
 * server makes the returned Single fail.
 */
package lv.bite.manabite.network.services.limitedapi.register.verification.banklink;

import banklink.InitBanklinkRequest;
import banklink.InitBanklinkResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface InitializeSebVerificationService {

    @POST("v1/registration/bank-link-initialize/seb")
    Single<InitBanklinkResponse> initBanklink(@Body InitBanklinkRequest initBanklinkRequest);

}
