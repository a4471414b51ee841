package backend;

import backend.Router.Request;
import backend.Router.Response;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Stands in for the health-check SDK's licence server: it refuses every API key activation, every
 * licence PIN and every licence status change. Nothing here can be made to grant a licence; the
 * "licence" section of the state only counts the attempts per key.
 *
 * Paths (base: sdk.server.url) for the SDK's SubscriptionCodeVerifyService:
 * <ul>
 *   <li>GET /api/v5/subscription/apikey/{key}/server-config (getApiKeyServerConfig): 200 with
 *       { "serverUrl": null, "brandId": null, "error": { "errorCode", "errorMessage" } }, which
 *       the activation broadcasts as a licence error and stops at;</li>
 *   <li>GET /api/v5/subscription/apikey/{key}/verify (verifyApiKeyLicenseApi): 403 with
 *       { "ErrorCode", "Errors" }, which clears the activation;</li>
 *   <li>GET /api/v5/subscription/pin/{pin}/verify (verifySubscriptionCode): 200 with
 *       { "pin": null, "maxAge": null, "error": {...} }: no pin, so the key stays invalid;</li>
 *   <li>GET /api/v5/licence/change/status/{key} (TradeIdLicenseStatusWS): 403;</li>
 *   <li>any other request under /api/v5/subscription/ or /api/v5/licence/: 403.</li>
 * </ul>
 */
final class LicenceEndpoints implements BackendServer.Area {

    /** Error code the SDK shows as "activation limit reached", after this many attempts. */
    private static final int LIMIT_REACHED_CODE = 722;
    private static final int ATTEMPTS_BEFORE_LIMIT = 3;
    /** Any other code is shown as a wrong PIN. */
    private static final int NOT_RECOGNISED_CODE = 404;

    @Override
    public void register(Router router) {
        router.route("GET", "/api/v5/subscription/apikey/{key}/server-config", LicenceEndpoints::serverConfig)
                .route("GET", "/api/v5/subscription/apikey/{key}/verify", LicenceEndpoints::refuse)
                .route("GET", "/api/v5/subscription/pin/{key}/verify", LicenceEndpoints::verifyPin)
                .route("GET", "/api/v5/licence/change/status/{key}", LicenceEndpoints::refuse);
        for (String method : new String[] {"GET", "POST", "PUT", "DELETE"}) {
            router.route(method, "/api/v5/subscription/{key*}", LicenceEndpoints::refuse)
                    .route(method, "/api/v5/licence/{key*}", LicenceEndpoints::refuse);
        }
    }

    static Response serverConfig(Request request, State state) {
        JsonObject body = new JsonObject();
        body.add("serverUrl", null);
        body.add("brandId", null);
        body.add("error", error(request, state));
        return Response.ok(body);
    }

    static Response verifyPin(Request request, State state) {
        JsonObject body = new JsonObject();
        body.add("pin", null);
        body.add("maxAge", null);
        body.add("brandId", null);
        body.add("error", error(request, state));
        return Response.ok(body);
    }

    static Response refuse(Request request, State state) {
        JsonObject refusal = error(request, state);
        Response response = Response.error(403, refusal.get("errorMessage").getAsString());
        JsonObject body = Router.GSON.fromJson(response.body, JsonObject.class);
        body.addProperty("ErrorCode", refusal.get("errorCode").getAsString());
        body.add("error", refusal);
        return Response.json(403, body);
    }

    /** { "errorCode", "errorMessage" } of a refusal; counts the attempt for the key. */
    private static JsonObject error(Request request, State state) {
        String key = request.param("key") == null ? "" : request.param("key");
        JsonObject attempts = state.object("licence").has("attempts")
                ? state.object("licence").getAsJsonObject("attempts") : new JsonObject();
        state.object("licence").add("attempts", attempts);
        int count = (attempts.has(key) ? attempts.get(key).getAsInt() : 0) + 1;
        attempts.add(key, new JsonPrimitive(count));
        JsonObject error = new JsonObject();
        if (count > ATTEMPTS_BEFORE_LIMIT) {
            error.addProperty("errorCode", LIMIT_REACHED_CODE);
            error.addProperty("errorMessage", "Activation limit reached for licence " + masked(key));
        } else {
            error.addProperty("errorCode", NOT_RECOGNISED_CODE);
            error.addProperty("errorMessage", "Licence " + masked(key) + " is not recognised");
        }
        return error;
    }

    private static String masked(String key) {
        return key.length() <= 4 ? "****" : "****" + key.substring(key.length() - 4);
    }
}
