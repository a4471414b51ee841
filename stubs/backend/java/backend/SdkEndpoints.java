package backend;

import backend.Router.Request;
import backend.Router.Response;
import com.google.gson.JsonObject;

/**
 * The health-check SDK's device services (base: sdk.server.url), answered from the "sdk" section
 * of the state: "devices" maps a tag code to the device's config ("components": name, state,
 * features).
 * <ul>
 *   <li>GET /api/v5/device/{tag_code}/settings (GetDeviceSettingsService): 200 with
 *       { "components": [...] } of a known device, 404 for an unknown tag code.</li>
 *   <li>POST /api/v5/device/{tag_code}/location (UploadLocationWS): adds the posted fix to the
 *       known device's "locations" and answers it back, 404 for an unknown tag code.</li>
 * </ul>
 */
final class SdkEndpoints implements BackendServer.Area {

    @Override
    public void register(Router router) {
        router.route("GET", "/api/v5/device/{tag_code}/settings", SdkEndpoints::deviceSettings);
        router.route("POST", "/api/v5/device/{tag_code}/location", SdkEndpoints::deviceLocation);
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
