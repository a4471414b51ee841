/*
 * Verifies registration through account credentials by posting a ZenraVan verify request. It
 * completes with no body on a 2xx reply.
 */
package lv.bite.manabite.network.services.limitedapi.register.verification.zenravan;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import zenravan.ZenraVanVerifyRequest;

public interface RegisterVerifyZenraVanService {

    @POST("v1/registration/account-credentials")
    Completable verify(@Body ZenraVanVerifyRequest zenraVanVerifyRequest);

}
