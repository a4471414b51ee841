/*
 * Bank-link registration verification for preauthorized cases. It posts to a verify-preauthorized
 * sub-path with its own request type and returns only completion or an error.
 */
package lv.bite.manabite.network.services.limitedapi.register.verification.banklink;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import app.network.banklink.PreauthorizedBanklinkVerifyRequest;

public interface RegisterVerifyPreauthorizedBanklinkService {

    @POST("v1/registration/bank-link-credentials/verify-preauthorized")
    Completable verify(@Body PreauthorizedBanklinkVerifyRequest preauthorizedBanklinkVerifyRequest);

}
