/*
 * Declares a Retrofit GET on the number-duplication path keyed by an msisdn segment.
 * GetNumberDuplicationService uses a duplicated-msisdn segment instead, and both return the same
 * response type.
 */
package lv.bite.manabite.network.services.api.norsavel.numberduplication.get;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

import numberduplicationinfo.GetNumberDuplicationResponse;

public interface GetNumberDuplicationForRealNumberService {
    @GET("v1/number-duplication/account/{account}/msisdn/{msisdn}")
    Single<GetNumberDuplicationResponse> getNumberDuplication(@Path("account") String account,
                                                           @Path("msisdn") String msisdn);
}
