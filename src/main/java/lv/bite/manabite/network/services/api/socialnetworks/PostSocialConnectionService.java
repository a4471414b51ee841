/*
 * Retrofit POST endpoint that sends a social-connection request body for the user and completes
 * without reading a response body.
 */
package lv.bite.manabite.network.services.api.socialnetworks;

import io.reactivex.Completable;

import socialnetworks.PostSocialConnectionRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PostSocialConnectionService {

    @POST("v1/user/social-connection")
    Completable postSocialConnection(@Body PostSocialConnectionRequest postSocialConnectionRequest);
}
