package lv.bite.manabite.network.services.api.norsavel.mivavik;

import io.reactivex.Completable;

import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PostDisableMivaVikService {

    /**
     * Turns the cost-control limit off for the number; the answer carries no body.
     */
    @POST("v1/account/{account}/msisdn/{msisdn}/cost-control/disable")
    Completable postDisableMivaVik(@Path("account") String account,
                                   @Path("msisdn") String msisdn);
}
