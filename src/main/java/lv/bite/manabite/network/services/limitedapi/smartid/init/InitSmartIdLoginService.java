/*
 * Starts a login session, using the same request and response types as the registration init call
 * but on a separate path.
 */
package lv.bite.manabite.network.services.limitedapi.smartid.init;

import smartid2.InitSmartIdRequest;
import smartid2.InitSmartIdResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface InitSmartIdLoginService {

    @POST("v1/smartid/init")
    Single<InitSmartIdResponse> initSmartId(@Body InitSmartIdRequest initSmartIdRequest);
}
