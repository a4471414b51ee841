/*
 * Retrofit GET endpoint that reads the billing password for an account, keyed only by the account
 * path segment.
 */
package lv.bite.manabite.network.services.api.passphrase.getpassphrase;

import app.smartid.passphrase.GetPassphraseResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GetPassphraseService {

    @GET("v1/billing/account/{account}/password")
    Single<GetPassphraseResponse> getPassphrase(@Path("account") String email);
}
