/*
 * Retrofit GET endpoint that reads the msisdn-info resource for one msisdn under an account,
 * mapped to PeldeRioResponse.
 */
package lv.bite.manabite.network.services.api.pelderio;

import pelderio.PeldeRioResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GetPeldeRioService {

    @GET("v1/account/{account}/msisdn/{msisdn}/msisdn-info")
    Single<PeldeRioResponse> getPeldeRio(@Path("account") String account,
                                             @Path("msisdn") String msisdn);
}
