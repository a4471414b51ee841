package backend;

import backend.Router.Request;
import backend.Router.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The health-check SDK's device services (base: sdk.server.url), answered from the "sdk" section
 * of the state: "devices" maps a tag code to the device's config ("components": name, state,
 * features).
 * <ul>
 *   <li>GET /api/v5/device/{tag_code}/settings (GetDeviceSettingsService): 200 with
 *       { "components": [...] } of a known device, 404 for an unknown tag code.</li>
 *   <li>POST /api/v5/device/{tag_code}/location (UploadLocationWS): adds the posted fix to the
 *       known device's "locations" and answers it back, 404 for an unknown tag code.</li>
 *   <li>GET /api/v5/library/device/{tag_code}/tests (LibraryAllTestsWS): the known device's
 *       "libraryTests" (test name and enabled flag), 404 for an unknown tag code.</li>
 *   <li>POST /api/v5/diagnostics/device/{tag_code}/results/{journey_id} (TestResultUploadWS
 *       uploadAll): opens a new test session of the known device holding the posted results and
 *       answers its { "testSessionId" }, 404 for an unknown tag code.</li>
 *   <li>PUT /api/v5/diagnostics/results/{test_result_id}/{journey_id} (updateResults): the posted
 *       results replace the session's results of the same name, the others are added; answers the
 *       session, 404 for an unknown session.</li>
 * </ul>
 * Test sessions are kept in the section's "resultSessions".
 */
final class SdkEndpoints implements BackendServer.Area {

    @Override
    public void register(Router router) {
        router.route("GET", "/api/v5/device/{tag_code}/settings", SdkEndpoints::deviceSettings);
        router.route("POST", "/api/v5/device/{tag_code}/location", SdkEndpoints::deviceLocation);
        router.route("GET", "/api/v5/library/device/{tag_code}/tests", SdkEndpoints::libraryTests);
        router.route("POST", "/api/v5/diagnostics/device/{tag_code}/results/{journey_id}", SdkEndpoints::uploadResults);
        router.route("PUT", "/api/v5/diagnostics/results/{test_result_id}/{journey_id}", SdkEndpoints::updateResults);
    }

    static Response libraryTests(Request request, State state) {
        JsonObject device = device(state, request.param("tag_code"));
        if (device == null) {
            return Response.error(404, "Unknown device " + request.param("tag_code"));
        }
        return Response.ok(device.has("libraryTests") ? device.get("libraryTests") : new JsonArray());
    }

    static Response uploadResults(Request request, State state) {
        if (device(state, request.param("tag_code")) == null) {
            return Response.error(404, "Unknown device " + request.param("tag_code"));
        }
        JsonArray sessions = sessions(state);
        JsonObject session = new JsonObject();
        session.addProperty("testSessionId", sessions.size() + 1);
        session.addProperty("tagCode", request.param("tag_code"));
        session.addProperty("journeyId", request.param("journey_id"));
        session.add("results", JsonParser.parseString(request.body()).getAsJsonArray());
        sessions.add(session);
        JsonObject body = new JsonObject();
        body.add("testSessionId", session.get("testSessionId"));
        return Response.ok(body);
    }

    static Response updateResults(Request request, State state) {
        for (JsonElement element : sessions(state)) {
            JsonObject session = element.getAsJsonObject();
            if (!session.get("testSessionId").getAsString().equals(request.param("test_result_id"))) {
                continue;
            }
            JsonArray results = session.getAsJsonArray("results");
            for (JsonElement posted : JsonParser.parseString(request.body()).getAsJsonArray()) {
                String name = posted.getAsJsonObject().get("Name").getAsString();
                for (int i = results.size() - 1; i >= 0; i--) {
                    if (results.get(i).getAsJsonObject().get("Name").getAsString().equals(name)) {
                        results.remove(i);
                    }
                }
                results.add(posted);
            }
            return Response.ok(session);
        }
        return Response.error(404, "Unknown test session " + request.param("test_result_id"));
    }

    private static JsonArray sessions(State state) {
        JsonObject sdk = state.object("sdk");
        if (!sdk.has("resultSessions")) {
            sdk.add("resultSessions", new JsonArray());
        }
        return sdk.getAsJsonArray("resultSessions");
    }

    static Response deviceSettings(Request request, State state) {
        JsonObject device = device(state, request.param("tag_code"));
        if (device == null) {
            return Response.error(404, "Unknown device " + request.param("tag_code"));
        }
        JsonObject body = new JsonObject();
        body.add("components", device.has("components") ? device.get("components") : new com.google.gson.JsonArray());
        return Response.ok(body);
    }

    static Response deviceLocation(Request request, State state) {
        JsonObject device = device(state, request.param("tag_code"));
        if (device == null) {
            return Response.error(404, "Unknown device " + request.param("tag_code"));
        }
        if (!device.has("locations")) {
            device.add("locations", new com.google.gson.JsonArray());
        }
        JsonObject fix = request.json();
        device.getAsJsonArray("locations").add(fix);
        return Response.ok(fix);
    }

    private static JsonObject device(State state, String tagCode) {
        JsonObject sdk = state.object("sdk");
        JsonObject devices = sdk.has("devices") ? sdk.getAsJsonObject("devices") : new JsonObject();
        return tagCode != null && devices.has(tagCode) ? devices.getAsJsonObject(tagCode) : null;
    }
}
