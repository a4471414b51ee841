/*
 * Retrofit GET endpoint that fetches the top-up history of one msisdn under an account as an
 * RxJava Single.
 */
package lv.bite.manabite.network.services.api.msisdntopuphistory;

import msisdntopuphistory.MsisdnTopUpHistoryResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GetMsisdnTopUpHistoryService {

    /**
     * The email value fills the {account} segment.
     */
    @GET("v1/account/{account}/msisdn/{msisdn}/top-up-history")
    Single<MsisdnTopUpHistoryResponse> getMsisdnTopUpHistory(@Path("account") String email,
                                                             @Path("msisdn") String msisdn);
}
