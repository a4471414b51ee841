/*
 * Declares a Retrofit GET that fetches the user's access rights, delivered once through an RxJava
 * Single.
 */
package lv.bite.manabite.network.services.api.accessrights;

import io.reactivex.Single;

import accessrights.GetAccessRightsResponse;

import retrofit2.http.GET;

public interface GetAccessRightsService {

    @GET("v1/user/access-rights")
    Single<GetAccessRightsResponse> getAccessRights();
}
