/*
 * Declares a POST that sends the request body to the attach-account-password endpoint; the
 * Completable only signals success or an error.
 */
package lv.bite.manabite.network.services.api.addidentification.zenravan;

import io.reactivex.Completable;

import zenravan.AddZenraVanRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AddZenraVanService {

    @POST("v1/account/attach-account-password")
    Completable attach(@Body AddZenraVanRequest body);
}
