package backend;

import static backend.TariffEndpoints.array;

import backend.Router.Request;
import backend.Router.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * App-wide background endpoints: the server cache keys (GET v1/cache/keys) and clearing the
 * server cache for an account and number (POST v1/cache/clear). Section "remoteCache": { "keys":
 * [...], "cleared": [{ "key", "account", "msisdn" }] }; JSON names follow
 * cache.GetRemoteCacheKeysResponse and remote.cache.ClearRemoteCacheRequest.
 */
final class NoticesEndpoints implements BackendServer.Area {

    @Override
    public void register(Router router) {
        router.api("GET", "v1/cache/keys", NoticesEndpoints::cacheKeys)
                .api("POST", "v1/cache/clear", NoticesEndpoints::clearCache);
    }

    static Response cacheKeys(Request request, State state) {
        if (state.userForAuthorization(request.header("Authorization")) == null) {
            return Response.error(401, "not signed in");
        }
        JsonObject body = new JsonObject();
        body.add("items", array(state.object("remoteCache"), "keys").deepCopy());
        return Response.ok(body);
    }

    /**
     * { keys, params: ["account: A", "msisdn: N"] }: each key must be a known one; records the
     * key with "{user}" filled for the account and number.
     */
    static Response clearCache(Request request, State state) {
        if (state.userForAuthorization(request.header("Authorization")) == null) {
            return Response.error(401, "not signed in");
        }
        JsonObject body = request.json();
        JsonArray known = array(state.object("remoteCache"), "keys");
        String account = null;
        String msisdn = null;
        for (JsonElement p : body.has("params") ? body.getAsJsonArray("params") : new JsonArray()) {
            String[] pair = p.getAsString().split(":", 2);
            if (pair.length == 2 && pair[0].trim().equals("account")) account = pair[1].trim();
            if (pair.length == 2 && pair[0].trim().equals("msisdn")) msisdn = pair[1].trim();
        }
        JsonArray cleared = array(state.object("remoteCache"), "cleared");
        for (JsonElement k : body.has("keys") ? body.getAsJsonArray("keys") : new JsonArray()) {
            if (!known.contains(k)) {
                return Response.error(422, "unknown cache key " + k.getAsString());
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("key", k.getAsString().replace("{user}", account + ":" + msisdn));
            entry.addProperty("account", account);
            entry.addProperty("msisdn", msisdn);
            cleared.add(entry);
        }
        return Response.noContent();
    }
}
