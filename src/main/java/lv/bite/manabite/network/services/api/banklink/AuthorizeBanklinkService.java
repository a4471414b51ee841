/*
 * Declares the POST that sends bank transaction data to the authorize endpoint, signalling only
 * completion or an HTTP error.
 */
package lv.bite.manabite.network.services.api.banklink;

import io.reactivex.Completable;

import banklink.payment.BanklinkTransactionData;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AuthorizeBanklinkService {

    @POST("v1/bank-authorization/authorize")
    Completable authorize(@Body BanklinkTransactionData body);
}
