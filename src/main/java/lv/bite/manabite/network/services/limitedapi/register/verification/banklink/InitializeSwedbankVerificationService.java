/*
 * Initializes registration bank-link verification for the bank named in its fixed path. It emits
 * an InitBanklinkResponse, or fails with an HttpException on a non-2xx status.
 */
package lv.bite.manabite.network.services.limitedapi.register.verification.banklink;

import banklink.InitBanklinkRequest;
import banklink.InitBanklinkResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface InitializeSwedbankVerificationService {

    @POST("v1/registration/bank-link-initialize/swedbank")
    Single<InitBanklinkResponse> initBanklink(@Body InitBanklinkRequest initBanklinkRequest);

}
