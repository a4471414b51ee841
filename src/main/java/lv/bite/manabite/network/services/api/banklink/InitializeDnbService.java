/*
 * Declares one bank's initialize POST; it shares request and response types with the other bank
 * initialize services, so only the path differs.
 */
package lv.bite.manabite.network.services.api.banklink;

import io.reactivex.Single;

import banklink.InitBanklinkRequest;
import banklink.InitBanklinkResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface InitializeDnbService {

    @POST("v1/bank-authorization/initialize/luminor-dnb")
    Single<InitBanklinkResponse> initBanklink(@Body InitBanklinkRequest body);
}
