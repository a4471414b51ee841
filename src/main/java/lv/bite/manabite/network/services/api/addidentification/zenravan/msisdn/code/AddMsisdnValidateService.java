/*
 * Declares the POST that submits the attach-msisdn-password request body; Retrofit turns a non-2xx
 * status into an error on the Completable.
 */
package lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.code;

import io.reactivex.Completable;

import msisdnvalidate.AttachMsisdnValidateRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AddMsisdnValidateService {

    @POST("v1/account/attach-msisdn-password")
    Completable request(@Body AttachMsisdnValidateRequest body);
}
