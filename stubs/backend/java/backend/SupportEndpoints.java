package backend;

import backend.Router.Request;
import backend.Router.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Customer support endpoints: the feedback form's topics, sending feedback and the third-party
 * credentials (live chat, maps). Section "support": { "feedbackTopics": [...], "feedback": [sent
 * feedback], "credentials": { service: { apiKey, appId } } }; JSON names follow
 * feedback.FeedbackTopicsResponse and feedback.FeedbackRequest.
 */
final class SupportEndpoints implements BackendServer.Area {

    @Override
    public void register(Router router) {
        router.api("GET", "v1/utils/feedback/feedback-types", SupportEndpoints::feedbackTopics)
                .api("POST", "v1/utils/feedback", SupportEndpoints::postFeedback)
                .api("GET", "v1/third-parties-credentials/{service}/android", SupportEndpoints::credentials);
    }

    private static JsonArray array(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonArray()) {
            o.add(name, new JsonArray());
        }
        return o.getAsJsonArray(name);
    }

    /** { apiKey, appId } of a third-party service from support.credentials; 404 for an unknown one. */
    static Response credentials(Request request, State state) {
        JsonObject all = state.object("support").has("credentials")
                ? state.object("support").getAsJsonObject("credentials") : new JsonObject();
        if (!all.has(request.param("service"))) {
            return Response.error(404, "no credentials for " + request.param("service"));
        }
        return Response.ok(all.getAsJsonObject(request.param("service")).deepCopy());
    }

    static Response feedbackTopics(Request request, State state) {
        JsonObject body = new JsonObject();
        body.add("feedbackTopics", array(state.object("support"), "feedbackTopics").deepCopy());
        return Response.ok(body);
    }

    /**
     * { feedback_type, contact_type, contact_details, comment }: the topic must be one of the
     * topics and the comment must not be blank; kept with the signed-in user, if any.
     */
    static Response postFeedback(Request request, State state) {
        JsonObject body = request.json();
        JsonObject support = state.object("support");
        String topic = State.string(body, "feedback_type");
        boolean known = false;
        for (JsonElement t : array(support, "feedbackTopics")) {
            known |= t.getAsString().equals(topic);
        }
        if (!known) {
            return Response.error(422, "unknown feedback topic " + topic);
        }
        String comment = State.string(body, "comment");
        if (comment == null || comment.trim().isEmpty()) {
            return Response.error(422, "comment is required");
        }
        JsonObject feedback = body.deepCopy();
        JsonObject user = state.userForAuthorization(request.header("Authorization"));
        feedback.addProperty("username", user == null ? null : State.string(user, "username"));
        array(support, "feedback").add(feedback);
        return Response.noContent();
    }
}
