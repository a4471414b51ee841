/*
 * Declares a GET for FAQ entries in the language given as a path segment.
 */
package lv.bite.manabite.network.services.api.customersupport.faq;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

import app.faq.FaqResponse;

public interface GetFaqService {

    @GET("v1/utils/faq/{lang}")
    Single<FaqResponse> getFaqService(@Path("lang") String lang);
}
