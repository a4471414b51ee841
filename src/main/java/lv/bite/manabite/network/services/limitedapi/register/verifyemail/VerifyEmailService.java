package lv.bite.manabite.network.services.limitedapi.register.verifyemail;

import io.reactivex.Completable;

import retrofit2.http.POST;
import retrofit2.http.Path;

public interface VerifyEmailService {
    /**
     * Confirms the e-mail address with the hash from the link the registration e-mail carried.
     */
    @POST("v1/registration/verify-email/{hash}")
    Completable verify(@Path("hash") String hash);
}
