/*
 * Submits bank-link verification credentials during registration. The Completable finishes on a
 * 2xx reply and ignores any body.
 */
package lv.bite.manabite.network.services.limitedapi.register.verification.banklink;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import app.network.banklink.BanklinkVerifyRequest;

public interface RegisterVerifyBanklinkService {

    @POST("v1/registration/bank-link-credentials")
    Completable verify(@Body BanklinkVerifyRequest banklinkVerifyRequest);

}
