/*
 * Retrofit POST with no body that authorizes by hash, where the Completable only reports success
 * or error.
 */
package lv.bite.manabite.network.services.api.smartidauthorize;

import io.reactivex.Completable;

import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AuthorizeSmartIdService {

    @POST("v1/smartid-authorization/authorize/{hash}")
    Completable verify(@Path("hash") String hash);
}
