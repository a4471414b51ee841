/*
 * Retrofit GET endpoint that loads the rate plan of one msisdn under an account as an RxJava
 * Single.
 */
package lv.bite.manabite.network.services.api.norsavel;

import io.reactivex.Single;

import norsavel.TariffPlanResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GetTariffPlanService {

    /**
     * Both path values must be non-null.
     */
    @GET("v1/account/{account}/msisdn/{msisdn}/rate-plan")
    Single<TariffPlanResponse> getTariffPlan(@Path("account") String email,
                                             @Path("msisdn") String msisdn);
}
