/*
 * Declares a Retrofit PUT that sends an UpdateMivaVikRequest to the cost-control path. It replies
 * with the same GetMivaVikResponse type that the GET on that path returns.
 */
package lv.bite.manabite.network.services.api.norsavel.mivavik;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import welmeno.GetMivaVikResponse;
import welmeno.UpdateMivaVikRequest;

public interface PutMivaVikService {
    @PUT("v1/account/{account}/msisdn/{msisdn}/cost-control")
    Single<GetMivaVikResponse> putMivaVik(@Path("account") String account,
                                               @Path("msisdn") String msisdn,
                                               @Body UpdateMivaVikRequest body);
}
