/*
 * Declares a Retrofit GET that fetches the uncleared amount for an account, with no msisdn
 * segment, as one response.
 */
package lv.bite.manabite.network.services.api.unclearedamount;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

import unclearedamount.GetUnclearedAmountResponse;

public interface GetUnclearedAmountService {
    @GET("v1/account/{account}/uncleared-amount")
    Single<GetUnclearedAmountResponse> getUnclearedAmount(@Path("account") String account);
}
