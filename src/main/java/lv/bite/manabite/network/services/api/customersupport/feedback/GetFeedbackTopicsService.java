/*
 * Declares a GET for the list of feedback types offered under the utils path.
 */
package lv.bite.manabite.network.services.api.customersupport.feedback;

import io.reactivex.Single;

import retrofit2.http.GET;

import feedback.FeedbackTopicsResponse;

public interface GetFeedbackTopicsService {

    @GET("v1/utils/feedback/feedback-types")
    Single<FeedbackTopicsResponse> getFeedbackTopics();
}
