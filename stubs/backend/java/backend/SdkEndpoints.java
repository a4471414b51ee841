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
 *   <li>POST /api/v5/diagnostics/device/{tag_code}/enclosure?journey_id= (UploadRearImageWebcall):
 *       the multipart photo of the device's back; adds its file name, size and journey to the known
 *       device's "enclosureImages", 404 for an unknown tag code, 400 without an image part.</li>
 *   <li>POST /api/v5/device/{tag_code}/imei/validate (ValidateIMEIService): answers the posted
 *       { "imei" } with "valid": 15 digits passing the Luhn check; 404 for an unknown tag code.</li>
 *   <li>PUT /api/v5/device/{tag_code} (UpdateDeviceService): keeps the posted identifiers (imei,
 *       imei2, meid, serialNum) on the known device; 404 for an unknown tag code.</li>
 *   <li>GET /api/v5/diagnostics/device/{tag_code}/screen/limit (ScreenTestsWS getLimitInfo): the
 *       known device's "screenLimits" (errors and failures of its screen tests so far, and their
 *       limits; none kept: no limits), 404 for an unknown tag code.</li>
 *   <li>POST /api/v5/diagnostics/device/{tag_code}/screen (ScreenTestsWS uploadImage): the multipart
 *       photo of the screen in the mirror; adds its file name and size to the known device's
 *       "screenImages" and answers the analysis from what the device's "screen" says (cracked and
 *       the LCD faults: blackInkSpots, coloredVerticalLines, ghostImages, purpleInkStain,
 *       lcdStarStar; none kept: a sound screen), counting a damaged screen in its
 *       "screenLimits" failures; 404 for an unknown tag code, 400 (error code 100, no screen in
 *       the photo) without an image or with an empty one, counted in its errors.</li>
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
        router.route("POST", "/api/v5/diagnostics/device/{tag_code}/enclosure", SdkEndpoints::uploadEnclosure);
        router.route("POST", "/api/v5/device/{tag_code}/imei/validate", SdkEndpoints::validateImei);
        router.route("PUT", "/api/v5/device/{tag_code}", SdkEndpoints::updateDevice);
        router.route("GET", "/api/v5/diagnostics/device/{tag_code}/screen/limit", SdkEndpoints::screenLimits);
        router.route("POST", "/api/v5/diagnostics/device/{tag_code}/screen", SdkEndpoints::uploadScreen);
    }

    static Response libraryTests(Request request, State state) {
        JsonObject device = device(state, request.param("tag_code"));
        if (device == null) {
            return Response.error(404, "Unknown device " + request.param("tag_code"));
        }
        return Response.ok(device.has("libraryTests") ? device.get("libraryTests") : new JsonArray());
    }

    static Response screenLimits(Request request, State state) {
        JsonObject device = device(state, request.param("tag_code"));
        if (device == null) {
            return Response.error(404, "Unknown device " + request.param("tag_code"));
        }
        JsonObject limits = new JsonObject();
        for (String key : new String[] {"errors", "errorLimit", "failures", "failureLimit"}) {
            JsonObject kept = device.has("screenLimits") ? device.getAsJsonObject("screenLimits") : new JsonObject();
            limits.addProperty(key, kept.has(key) ? kept.get(key).getAsInt() : 0);
        }
        return Response.ok(limits);
    }

    static Response uploadScreen(Request request, State state) {
        JsonObject device = device(state, request.param("tag_code"));
        if (device == null) {
            return Response.error(404, "Unknown device " + request.param("tag_code"));
        }
        if (!device.has("screenLimits")) {
            device.add("screenLimits", new JsonObject());
        }
        JsonObject counts = device.getAsJsonObject("screenLimits");
        JsonObject image = imagePart(request);
        if (image == null || image.get("bytes").getAsInt() == 0) {
            counts.addProperty("errors", (counts.has("errors") ? counts.get("errors").getAsInt() : 0) + 1);
            JsonObject error = new JsonObject();
            error.addProperty("ErrorCode", "100");
            JsonArray errors = new JsonArray();
            errors.add("No screen found in the image");
            error.add("Errors", errors);
            return Response.json(400, error);
        }
        if (!device.has("screenImages")) {
            device.add("screenImages", new JsonArray());
        }
        device.getAsJsonArray("screenImages").add(image);
        JsonObject screen = device.has("screen") ? device.getAsJsonObject("screen") : new JsonObject();
        JsonObject analysis = new JsonObject();
        boolean damaged = false;
        for (String fault : new String[] {"cracked", "blackInkSpots", "coloredVerticalLines", "ghostImages",
                "purpleInkStain", "lcdStarStar"}) {
            boolean seen = screen.has(fault) && screen.get(fault).getAsBoolean();
            analysis.addProperty(fault, seen);
            damaged |= seen;
        }
        if (damaged) {
            counts.addProperty("failures", (counts.has("failures") ? counts.get("failures").getAsInt() : 0) + 1);
        }
        return Response.ok(analysis);
    }

    /** The multipart "image" part's file name and size in bytes; null without one. */
    private static JsonObject imagePart(Request request) {
        java.util.regex.Matcher part = java.util.regex.Pattern
                .compile("name=\"image\"; filename=\"([^\"]+)\"[^\\n]*\\r?\\n(?:[^\\n]+\\r?\\n)*\\r?\\n")
                .matcher(request.body());
        if (!part.find()) {
            return null;
        }
        String rest = request.body().substring(part.end());
        int end = rest.lastIndexOf("\r\n--");
        JsonObject image = new JsonObject();
        image.addProperty("fileName", part.group(1));
        image.addProperty("bytes", end < 0 ? rest.length() : end);
        return image;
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

    static Response uploadEnclosure(Request request, State state) throws Exception {
        JsonObject device = device(state, request.param("tag_code"));
        if (device == null) {
            return Response.error(404, "Unknown device " + request.param("tag_code"));
        }
        JsonObject image = imagePart(request);
        if (image == null) {
            return Response.error(400, "No image part");
        }
        image.addProperty("journeyId", request.query("journey_id"));
        if (!device.has("enclosureImages")) {
            device.add("enclosureImages", new JsonArray());
        }
        device.getAsJsonArray("enclosureImages").add(image);
        return Response.ok(image);
    }

    static Response validateImei(Request request, State state) {
        if (device(state, request.param("tag_code")) == null) {
            return Response.error(404, "Unknown device " + request.param("tag_code"));
        }
        JsonObject posted = request.json();
        String imei = posted.has("imei") ? posted.get("imei").getAsString() : "";
        boolean valid = imei.matches("[0-9]{15}");
        int sum = 0;
        for (int i = 0; valid && i < 15; i++) {
            int digit = (imei.charAt(i) - '0') * (i % 2 == 1 ? 2 : 1);
            sum += digit / 10 + digit % 10;
        }
        JsonObject body = new JsonObject();
        body.addProperty("imei", imei);
        body.addProperty("valid", valid && sum % 10 == 0);
        return Response.ok(body);
    }

    static Response updateDevice(Request request, State state) {
        JsonObject device = device(state, request.param("tag_code"));
        if (device == null) {
            return Response.error(404, "Unknown device " + request.param("tag_code"));
        }
        JsonObject posted = request.json();
        for (String key : new String[] {"imei", "imei2", "meid", "serialNum", "fenlaLinProviderId"}) {
            if (posted.has(key)) {
                device.add(key, posted.get(key));
            }
        }
        return Response.noContent();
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

    static JsonArray sessions(State state) {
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

    static JsonObject device(State state, String tagCode) {
        JsonObject sdk = state.object("sdk");
        JsonObject devices = sdk.has("devices") ? sdk.getAsJsonObject("devices") : new JsonObject();
        return tagCode != null && devices.has(tagCode) ? devices.getAsJsonObject(tagCode) : null;
    }
}
