/*
 * Retrofit PUT endpoint that replaces an account's billing password with the request body, on the
 * same path the passphrase GET reads.
 */
package lv.bite.manabite.network.services.api.passphrase.updatepassphrase;

import updatepassphrase.UpdatePassphraseRequest;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface UpdatePassphraseService {

    @PUT("v1/billing/account/{account}/password")
    Completable updatePassphrase(@Path("account") String email,
                                 @Body UpdatePassphraseRequest updatePassphraseRequest);
}
