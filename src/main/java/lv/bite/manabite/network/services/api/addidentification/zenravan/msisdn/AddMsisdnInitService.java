/*
 * Declares the POST that sends the init request for attaching a number with a password; no
 * response value is read.
 */
package lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn;

import io.reactivex.Completable;

import lv.AddMsisdnInitRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AddMsisdnInitService {

    @POST("v1/account/attach-msisdn-password-init")
    Completable request(@Body AddMsisdnInitRequest body);
}
