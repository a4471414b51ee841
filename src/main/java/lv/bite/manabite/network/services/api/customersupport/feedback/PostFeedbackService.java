/*
 * Declares a POST that submits a feedback request body and completes without a response value.
 */
package lv.bite.manabite.network.services.api.customersupport.feedback;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import feedback.FeedbackRequest;

public interface PostFeedbackService {

    @POST("v1/utils/feedback")
    Completable postFeedbackService(@Body FeedbackRequest body);
}
