package lv.bite.manabite.network.services.api.norsavel.numberduplication;

import io.reactivex.Completable;

import retrofit2.http.DELETE;
import retrofit2.http.Path;

public interface DeleteNumberDuplicationService {

    /**
     * Unlinks the duplicated number; the answer carries no body.
     */
    @DELETE("v1/number-duplication/account/{account}/duplicated-msisdn/{msisdn}")
    Completable deleteNumberDuplication(@Path("account") String account,
                                        @Path("msisdn") String msisdn);
}
