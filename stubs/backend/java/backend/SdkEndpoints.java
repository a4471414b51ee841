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
 * </ul>
 */
final class SdkEndpoints implements BackendServer.Area {

    @Override
    public void register(Router router) {
        router.route("GET", "/api/v5/device/{tag_code}/settings", SdkEndpoints::deviceSettings);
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

    private static JsonObject device(State state, String tagCode) {
        JsonObject sdk = state.object("sdk");
        JsonObject devices = sdk.has("devices") ? sdk.getAsJsonObject("devices") : new JsonObject();
        return tagCode != null && devices.has(tagCode) ? devices.getAsJsonObject(tagCode) : null;
    }
}
