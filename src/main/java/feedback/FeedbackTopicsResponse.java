package feedback;

import java.util.ArrayList;

/**
 * Body of GET v1/utils/feedback/feedback-types: the topic names, in the order the form lists them.
 */
public class FeedbackTopicsResponse {

    private ArrayList<String> feedbackTopics;

    public FeedbackTopicsResponse(ArrayList<String> feedbackTopics) {
        this.feedbackTopics = feedbackTopics;
    }

    /** Never null: a body without topics gives an empty list. */
    public ArrayList<String> getFeedbackTopics() {
        return feedbackTopics == null ? new ArrayList<>() : feedbackTopics;
    }
}
