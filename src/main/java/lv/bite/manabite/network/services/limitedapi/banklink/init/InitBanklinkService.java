/*
 * Starts a bank-link session for a chosen bank by posting the init request to a path whose bank
 * segment comes from the argument. It then emits the init response.
 */
package lv.bite.manabite.network.services.limitedapi.banklink.init;

import banklink.InitBanklinkRequest;

import banklink.InitBanklinkResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface InitBanklinkService {
    /**
     * Interface fields are implicitly public static final, so this constant refers to the single
     * Holder instance.
     */
    Holder instance = Holder.INSTANCE;

    /**
     * Retrofit percent-encodes the bank argument into the {bank} segment, so one method serves
     * every bank name.
     */
    @POST("v1/bank/init/{bank}")
    Single<InitBanklinkResponse> initBanklink(@Path("bank") String bank,
                                              @Body InitBanklinkRequest initBanklinkRequest);

    // Empty singleton companion of the service interface.
    final class Holder {
        static final Holder INSTANCE = new Holder();

        private Holder() {}
    }
}
