/*
 * Declares the initialize POST for the fake-bank path, with the same request and response types as
 * the other bank initialize services.
 */
package lv.bite.manabite.network.services.api.banklink;

import io.reactivex.Single;

import banklink.InitBanklinkRequest;
import banklink.InitBanklinkResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface InitializeFakeService {

    @POST("v1/bank-authorization/initialize/fake-bank")
    Single<InitBanklinkResponse> initBanklink(@Body InitBanklinkRequest body);
}
