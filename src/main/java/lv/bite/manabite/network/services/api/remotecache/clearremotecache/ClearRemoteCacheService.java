/*
 * Retrofit POST endpoint that asks the server to clear the remote cache entries described by the
 * request body, completing without a result.
 */
package lv.bite.manabite.network.services.api.remotecache.clearremotecache;

import io.reactivex.Completable;

import remote.cache.ClearRemoteCacheRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ClearRemoteCacheService {

    @POST("v1/cache/clear")
    Completable clearRemoteCache(@Body ClearRemoteCacheRequest clearRemoteCacheRequest);
}
