/*
 * Declares a Retrofit GET on the cost-control path for one account and msisdn, returning the same
 * response type as the limits call.
 */
package lv.bite.manabite.network.services.api.norsavel.mivavik;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

import welmeno.GetMivaVikResponse;

public interface GetMivaVikService {
    @GET("v1/account/{account}/msisdn/{msisdn}/cost-control")
    Single<GetMivaVikResponse> getMivaVik(@Path("account") String account,
                                               @Path("msisdn") String msisdn);
}
