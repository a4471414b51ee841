/*
 * Declares a Retrofit POST that enables cost control for one account and msisdn with a
 * PostEnableMivaVikRequest body; the Completable reports only success or error, not a response
 * body.
 */
package lv.bite.manabite.network.services.api.norsavel.mivavik;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import welmeno.PostEnableMivaVikRequest;

public interface PostEnableMivaVikService {
    @POST("v1/account/{account}/msisdn/{msisdn}/cost-control/enable")
    Completable postEnableMivaVikLt(@Path("account") String account,
                                        @Path("msisdn") String msisdn,
                                        @Body PostEnableMivaVikRequest body);
}
