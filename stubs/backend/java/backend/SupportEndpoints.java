package backend;

import static backend.TariffEndpoints.array;

import backend.Router.Request;
import backend.Router.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Customer support endpoints: the feedback form's topics, sending feedback, the third-party
 * credentials (live chat, maps), the FAQ and its ratings, the retail stores, an account's business
 * manager and the maps distance matrix. Section "support": { "feedbackTopics": [...], "feedback":
 * [sent feedback], "credentials": { service: { apiKey, appId } }, "faq": [{ id, weight, question:
 * { language: text }, answer: { language: text } }], "faqRatings": [given ratings], "retailStores":
 * [stores as GetRetailStoresResponse names them], "businessManagers": { account: manager } }; JSON
 * names follow feedback.FeedbackTopicsResponse, feedback.FeedbackRequest, app.faq.FaqResponse,
 * app.faq.FaqRateRequest, data.retailstores.GetRetailStoresResponse,
 * businessmanagerapi.CustomerSupportBusinessManagerResponse and distancematrix.DistanceMatrixResponse.
 */
final class SupportEndpoints implements BackendServer.Area {

    @Override
    public void register(Router router) {
        router.api("GET", "v1/utils/feedback/feedback-types", SupportEndpoints::feedbackTopics)
                .api("POST", "v1/utils/feedback", SupportEndpoints::postFeedback)
                .api("GET", "v1/third-parties-credentials/{service}/android", SupportEndpoints::credentials)
                .api("GET", "v1/utils/faq/{lang}", SupportEndpoints::faq)
                .api("POST", "v1/utils/faq/{id}/rate", SupportEndpoints::rateFaq)
                .api("GET", "v1/utils/retail-stores", SupportEndpoints::retailStores)
                .api("GET", "v1/user/account/{account}/manager", SupportEndpoints::businessManager)
                .route("GET", "/maps/maps/api/distancematrix/json", SupportEndpoints::distanceMatrix);
    }

    /** Driving speed the distance matrix assumes to turn a distance into a travel time. */
    private static final double METRES_PER_SECOND = 50_000 / 3600.0;

    /** { items: [{ id, question, answer, weight }] } in the language asked for, by weight. */
    static Response faq(Request request, State state) {
        String language = request.param("lang");
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : array(state.object("support"), "faq")) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject question = entry.getAsJsonObject("question");
            JsonObject answer = entry.getAsJsonObject("answer");
            if (question.has(language) && answer.has(language)) {
                JsonObject item = new JsonObject();
                item.add("id", entry.get("id"));
                item.addProperty("question", question.get(language).getAsString());
                item.addProperty("answer", answer.get(language).getAsString());
                item.add("weight", entry.get("weight"));
                entries.add(item);
            }
        }
        entries.sort(Comparator.comparingLong(item -> item.get("weight").getAsLong()));
        JsonArray items = new JsonArray();
        entries.forEach(items::add);
        JsonObject body = new JsonObject();
        body.add("items", items);
        return Response.ok(body);
    }

    /** { rate: 1 (helpful) or -1 (not helpful) } for an FAQ entry; kept with the signed-in user. */
    static Response rateFaq(Request request, State state) {
        JsonObject support = state.object("support");
        String id = request.param("id");
        boolean known = false;
        for (JsonElement e : array(support, "faq")) {
            known |= e.getAsJsonObject().get("id").getAsString().equals(id);
        }
        if (!known) {
            return Response.error(404, "no FAQ entry " + id);
        }
        JsonObject body = request.json();
        int rate = body.has("rate") ? body.get("rate").getAsInt() : 0;
        if (rate != 1 && rate != -1) {
            return Response.error(422, "rate must be 1 or -1");
        }
        JsonObject rating = new JsonObject();
        rating.addProperty("faqId", Long.parseLong(id));
        rating.addProperty("rate", rate);
        JsonObject user = state.userForAuthorization(request.header("Authorization"));
        rating.addProperty("username", user == null ? null : State.string(user, "username"));
        array(support, "faqRatings").add(rating);
        return Response.noContent();
    }

    /** { items: [stores] }. */
    static Response retailStores(Request request, State state) {
        JsonObject body = new JsonObject();
        body.add("items", array(state.object("support"), "retailStores").deepCopy());
        return Response.ok(body);
    }

    /** The business manager of one of the signed-in user's accounts; 404 when it has none. */
    static Response businessManager(Request request, State state) {
        JsonObject user = state.userForAuthorization(request.header("Authorization"));
        if (user == null) {
            return Response.error(401, "not signed in");
        }
        String account = request.param("account");
        boolean own = false;
        for (JsonElement a : user.getAsJsonArray("accounts")) {
            own |= a.getAsString().equals(account);
        }
        if (!own) {
            return Response.error(403, "account " + account + " is not the user's");
        }
        JsonObject support = state.object("support");
        JsonObject managers = support.has("businessManagers") ? support.getAsJsonObject("businessManagers") : new JsonObject();
        if (!managers.has(account)) {
            return Response.error(404, "account " + account + " has no business manager");
        }
        return Response.ok(managers.getAsJsonObject(account).deepCopy());
    }

    /**
     * Google's distance matrix for origins=lat,lng and destinations=lat,lng|lat,lng..., with the
     * maps key from support.credentials: one row per origin, one element per destination; the
     * distance is the great-circle distance in metres and the duration that distance at
     * {@link #METRES_PER_SECOND}. A wrong key gives status REQUEST_DENIED with an error_message.
     */
    static Response distanceMatrix(Request request, State state) throws IOException {
        JsonObject body = new JsonObject();
        JsonObject credentials = state.object("support").getAsJsonObject("credentials");
        String key = credentials != null && credentials.has("google-maps")
                ? State.string(credentials.getAsJsonObject("google-maps"), "apiKey") : null;
        if (key == null || !key.equals(request.query("key"))) {
            body.addProperty("status", "REQUEST_DENIED");
            body.addProperty("error_message", "The provided API key is invalid.");
            body.add("rows", new JsonArray());
            return Response.ok(body);
        }
        String origins = request.query("origins");
        String destinations = request.query("destinations");
        if (origins == null || destinations == null || origins.isEmpty() || destinations.isEmpty()) {
            body.addProperty("status", "INVALID_REQUEST");
            body.addProperty("error_message", "origins and destinations are required.");
            body.add("rows", new JsonArray());
            return Response.ok(body);
        }
        JsonArray rows = new JsonArray();
        for (String origin : origins.split("\\|")) {
            double[] from = latLng(origin);
            JsonArray elements = new JsonArray();
            for (String destination : destinations.split("\\|")) {
                double[] to = latLng(destination);
                long metres = Math.round(greatCircleMetres(from, to));
                JsonObject element = new JsonObject();
                element.add("distance", value(metres));
                element.add("duration", value(Math.round(metres / METRES_PER_SECOND)));
                element.addProperty("status", "OK");
                elements.add(element);
            }
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            rows.add(row);
        }
        body.addProperty("status", "OK");
        body.add("rows", rows);
        return Response.ok(body);
    }

    private static JsonObject value(long value) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        return o;
    }

    private static double[] latLng(String pair) {
        String[] parts = pair.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    private static double greatCircleMetres(double[] from, double[] to) {
        double lat1 = Math.toRadians(from[0]);
        double lat2 = Math.toRadians(to[0]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to[1] - from[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(a));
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
            // the app's validation shape; its message is a translation key the app shows
            return LoginEndpoints.validation("comment", "general_message_action_failed");
        }
        JsonObject feedback = body.deepCopy();
        JsonObject user = state.userForAuthorization(request.header("Authorization"));
        feedback.addProperty("username", user == null ? null : State.string(user, "username"));
        array(support, "feedback").add(feedback);
        return Response.noContent();
    }
}
