/*
 * Declares a Retrofit POST that sends a NumberDuplicationRequest for an account and its duplicated
 * msisdn, completing without a body. Retrofit rejects a null @Path value with an
 * IllegalArgumentException.
 */
package lv.bite.manabite.network.services.api.norsavel.numberduplication;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import numberduplication.NumberDuplicationRequest;

public interface PostNumberDuplicationService {
    @POST("v1/number-duplication/account/{account}/duplicated-msisdn/{msisdn}")
    Completable postNumberDuplication(@Path("account") String account,
                                      @Path("msisdn") String msisdn,
                                      @Body NumberDuplicationRequest body);
}
