package backend;

import backend.Router.Request;
import backend.Router.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * The health-check SDK's lease check services (base: sdk.server.url), answered from the "lease"
 * object of the "sdk" section and from the test sessions the device tests uploaded (the section's
 * "resultSessions", kept by SdkEndpoints).
 * <ul>
 *   <li>GET /api/v5/device/{tag_code}/store/agent/{employee_id} (AgentService): a store employee
 *       listed in "agents" is kept as the known device's "agent"; 404 for an unknown device or
 *       employee.</li>
 *   <li>GET /api/v5/lease/v2/device/{tag_code}/results/{session}/validate (TestSessionWebCall):
 *       the lease status of the device's test session: "Eligible" when none of its results
 *       FAILED and none of its condition answers is one of "ineligibleAnswers"
 *       ("questionId:answer"), its "SessionId", and the "punchOutUrl"; 404 for a session the
 *       device did not upload.</li>
 *   <li>POST /api/v5/lease/v2/device/{tag_code}/results/{session}/validation (LeaseService
 *       submitResults): the posted answers (QuestionId, Answer) are kept as the session's
 *       "conditionAnswers"; answers the lease status as above.</li>
 *   <li>GET /api/v5/lease/v2/device/{tag_code}/eligibility (LeaseService isEligible): false for a
 *       device listed in "ineligibleDevices"; 404 for an unknown device.</li>
 *   <li>GET /api/v5/lease/v2/device/{tag_code}/questions (QuestionService): the lease check's
 *       condition questions ("questions"); 404 for an unknown device.</li>
 * </ul>
 */
final class LeaseEndpoints implements BackendServer.Area {

    @Override
    public void register(Router router) {
        router.route("GET", "/api/v5/device/{tag_code}/store/agent/{employee_id}", LeaseEndpoints::assignAgent)
                .route("GET", "/api/v5/lease/v2/device/{tag_code}/results/{session}/validate", LeaseEndpoints::validate)
                .route("POST", "/api/v5/lease/v2/device/{tag_code}/results/{session}/validation", LeaseEndpoints::validation)
                .route("GET", "/api/v5/lease/v2/device/{tag_code}/eligibility", LeaseEndpoints::eligibility)
                .route("GET", "/api/v5/lease/v2/device/{tag_code}/questions", LeaseEndpoints::questions);
    }

    static Response eligibility(Request request, State state) {
        String tagCode = request.param("tag_code");
        if (SdkEndpoints.device(state, tagCode) == null) {
            return Response.error(404, "Unknown device " + tagCode);
        }
        JsonObject lease = lease(state);
        return Response.ok(!lease.has("ineligibleDevices")
                || !lease.getAsJsonArray("ineligibleDevices").contains(new JsonPrimitive(tagCode)));
    }

    static Response questions(Request request, State state) {
        if (SdkEndpoints.device(state, request.param("tag_code")) == null) {
            return Response.error(404, "Unknown device " + request.param("tag_code"));
        }
        JsonObject lease = lease(state);
        return Response.ok(lease.has("questions") ? lease.getAsJsonArray("questions") : new JsonArray());
    }

    static Response assignAgent(Request request, State state) {
        JsonObject device = SdkEndpoints.device(state, request.param("tag_code"));
        JsonObject lease = lease(state);
        String employee = request.param("employee_id");
        if (device == null || !lease.has("agents")
                || !lease.getAsJsonArray("agents").contains(new JsonPrimitive(employee))) {
            return Response.error(404, "Unknown device or employee " + employee);
        }
        device.addProperty("agent", employee);
        return Response.noContent();
    }

    static Response validate(Request request, State state) {
        JsonObject session = session(state, request.param("tag_code"), request.param("session"));
        if (session == null) {
            return Response.error(404, "Unknown test session " + request.param("session"));
        }
        return Response.ok(status(state, session));
    }

    static Response validation(Request request, State state) {
        JsonObject session = session(state, request.param("tag_code"), request.param("session"));
        if (session == null) {
            return Response.error(404, "Unknown test session " + request.param("session"));
        }
        session.add("conditionAnswers", JsonParser.parseString(request.body()).getAsJsonArray());
        return Response.ok(status(state, session));
    }

    private static JsonObject status(State state, JsonObject session) {
        boolean eligible = true;
        for (JsonElement result : session.getAsJsonArray("results")) {
            eligible &= !"FAILED".equals(State.string(result.getAsJsonObject(), "Result"));
        }
        JsonArray ineligible = lease(state).has("ineligibleAnswers")
                ? lease(state).getAsJsonArray("ineligibleAnswers") : new JsonArray();
        if (session.has("conditionAnswers")) {
            for (JsonElement answer : session.getAsJsonArray("conditionAnswers")) {
                String key = State.string(answer.getAsJsonObject(), "QuestionId") + ":"
                        + State.string(answer.getAsJsonObject(), "Answer");
                eligible &= !ineligible.contains(new JsonPrimitive(key));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("Eligible", eligible);
        body.addProperty("SessionId", session.get("testSessionId").getAsString());
        body.add("PunchOutUrl", lease(state).get("punchOutUrl"));
        return body;
    }

    private static JsonObject session(State state, String tagCode, String id) {
        for (JsonElement session : SdkEndpoints.sessions(state)) {
            JsonObject s = session.getAsJsonObject();
            if (s.get("testSessionId").getAsString().equals(id) && s.get("tagCode").getAsString().equals(tagCode)) {
                return s;
            }
        }
        return null;
    }

    private static JsonObject lease(State state) {
        JsonObject sdk = state.object("sdk");
        if (!sdk.has("lease")) {
            sdk.add("lease", new JsonObject());
        }
        return sdk.getAsJsonObject("lease");
    }
}
