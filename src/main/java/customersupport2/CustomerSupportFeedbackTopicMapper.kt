/*
 * Converts the topic-name list from the feedback topics response into topic objects. Each topic
 * gets the name's position in the list as its id.
 */
package customersupport2

import feedback.FeedbackTopicsResponse
import io.reactivex.functions.Function

class CustomerSupportFeedbackTopicMapper : Function<FeedbackTopicsResponse, List<CustomerSupportFeedbackTopic>> {
    override fun apply(getFeedbackTopicsResponse: FeedbackTopicsResponse): List<CustomerSupportFeedbackTopic> {
        val topics = getFeedbackTopicsResponse.getFeedbackTopics()

        return toFeedbackTopics(topics)
    }

    private fun toFeedbackTopics(topics: ArrayList<String>): List<CustomerSupportFeedbackTopic> {
        return ArrayList<CustomerSupportFeedbackTopic>().also { feedbackTopics ->

            topics.asSequence()
                .forEachIndexed { index, topicName ->
                    feedbackTopics.add(
                        CustomerSupportFeedbackTopic(
                            id = index,
                            topicName = topicName
                        )
                    )
                }

        }
    }
}
