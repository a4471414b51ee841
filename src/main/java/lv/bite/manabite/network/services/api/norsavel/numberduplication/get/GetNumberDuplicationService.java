/*
 * Declares a Retrofit GET on the number-duplication path keyed by a duplicated-msisdn segment. It
 * returns the same response type as the msisdn-keyed variant beside it.
 */
package lv.bite.manabite.network.services.api.norsavel.numberduplication.get;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

import numberduplicationinfo.GetNumberDuplicationResponse;

public interface GetNumberDuplicationService {
    @GET("v1/number-duplication/account/{account}/duplicated-msisdn/{msisdn}")
    Single<GetNumberDuplicationResponse> getNumberDuplication(@Path("account") String account,
                                                           @Path("msisdn") String msisdn);
}
