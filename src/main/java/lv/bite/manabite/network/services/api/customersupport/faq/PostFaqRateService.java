/*
 * Declares a POST that rates the FAQ entry with the given numeric id, sending the rating in the
 * request body.
 */
package lv.bite.manabite.network.services.api.customersupport.faq;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import app.faq.FaqRateRequest;

public interface PostFaqRateService {

    @POST("v1/utils/faq/{id}/rate")
    Completable postFaqRateService(@Path("id") int id, @Body FaqRateRequest body);
}
