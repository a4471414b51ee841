/*
 * Declares a GET for the compatibility result of an app version and an API version; both go into
 * path segments, the int as decimal text.
 */
package lv.bite.manabite.network.services.api.briredor;

import io.reactivex.Single;

import backend.compatibility.BrireDorResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GetBrireDorService {

    @GET("utils/compatibility/app-version/{appVersion}/api-version/{apiVersion}")
    Single<BrireDorResponse> getBrireDor(@Path("appVersion") String appVersion, @Path("apiVersion") int apiVersion);
}
