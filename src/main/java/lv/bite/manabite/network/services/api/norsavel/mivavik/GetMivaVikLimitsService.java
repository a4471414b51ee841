/*
 * Declares a Retrofit GET that fetches the cost-control limits for one account and msisdn,
 * emitting one GetMivaVikResponse or an error.
 */
package lv.bite.manabite.network.services.api.norsavel.mivavik;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

import welmeno.GetMivaVikResponse;

public interface GetMivaVikLimitsService {
    @GET("v1/account/{account}/msisdn/{msisdn}/cost-control-limits")
    Single<GetMivaVikResponse> getMivaVikLimits(@Path("account") String account,
                                                     @Path("msisdn") String msisdn);
}
