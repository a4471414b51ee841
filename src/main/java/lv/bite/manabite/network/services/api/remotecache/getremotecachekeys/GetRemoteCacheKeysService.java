/*
 * Retrofit GET endpoint that lists the remote cache keys, taking no arguments.
 */
package lv.bite.manabite.network.services.api.remotecache.getremotecachekeys;

import io.reactivex.Single;

import cache.GetRemoteCacheKeysResponse;

import retrofit2.http.GET;

public interface GetRemoteCacheKeysService {

    @GET("v1/cache/keys")
    Single<GetRemoteCacheKeysResponse> getRemoteCacheKeys();
}
