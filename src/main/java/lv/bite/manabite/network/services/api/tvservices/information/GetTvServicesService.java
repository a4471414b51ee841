/*
 * Declares a Retrofit GET that fetches the current-bill TV contracts for an account, which is the
 * only path parameter.
 */
package lv.bite.manabite.network.services.api.tvservices.information;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

import tvservices4.GetTvServicesResponse;

public interface GetTvServicesService {
    @GET("v1/tv/account/{account}/contracts/current-bill")
    Single<GetTvServicesResponse> getTvServicesService(@Path("account") String account);
}
