package backend;

import backend.Router.Request;
import backend.Router.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Date;

/**
 * Endpoints the app calls while starting (Application, SplashActivity, Welcome): backend
 * compatibility of the app version, features, translations and their last-update date, GDPR
 * consents not yet given. JSON names follow the app's models (BrireDorResponse,
 * GetFeaturesResponse, TranslationsRepository/TranslationsMapper, PostTranslationRequest,
 * GetGdprNonSetDataInteractor/GdprInfoMapper).
 */
final class StartEndpoints implements BackendServer.Area {

    @Override
    public void register(Router router) {
        router.api("GET", "utils/compatibility/app-version/{appVersion}/api-version/{apiVersion}", StartEndpoints::compatibility)
                .api("GET", "v1/utils/features", StartEndpoints::features)
                .api("GET", "v1/utils/translations/last-update-date", StartEndpoints::translationsLastUpdateDate)
                .api("GET", "v1/utils/translations/{catalogue}", StartEndpoints::translations)
                .api("POST", "v1/utils/translations", StartEndpoints::postTranslation)
                .api("GET", "v1/gdpr/non-set", StartEndpoints::gdprNonSet);
    }

    /**
     * { "compatible": bool }: the API version is one of compatibility.apiVersions and the app
     * version "X.Y.Z-country" is at least compatibility.minAppVersion[country].
     */
    static Response compatibility(Request request, State state) {
        JsonObject compatibility = state.object("compatibility");
        boolean apiSupported = false;
        for (JsonElement v : compatibility.has("apiVersions") ? compatibility.getAsJsonArray("apiVersions") : new JsonArray()) {
            apiSupported |= v.getAsString().equals(request.param("apiVersion"));
        }
        String appVersion = request.param("appVersion");
        int dash = appVersion.indexOf('-');
        String country = dash < 0 ? "" : appVersion.substring(dash + 1).toLowerCase();
        String minimum = State.string(compatibility.has("minAppVersion")
                ? compatibility.getAsJsonObject("minAppVersion") : null, country);
        boolean appSupported = minimum != null && compareVersions(dash < 0 ? appVersion : appVersion.substring(0, dash), minimum) >= 0;
        JsonObject body = new JsonObject();
        body.addProperty("compatible", apiSupported && appSupported);
        return Response.ok(body);
    }

    /** Compares dotted numeric versions; a part that is not a number counts as 0. */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int diff = Integer.compare(number(pa, i), number(pb, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** { "items": [{ "name", "enabled" }] } from the "features" section. */
    static Response features(Request request, State state) {
        JsonArray items = new JsonArray();
        for (JsonElement e : state.array("features")) {
            JsonObject feature = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("name", State.string(feature, "name"));
            item.addProperty("enabled", feature.has("enabled") && feature.get("enabled").getAsBoolean());
            items.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        return Response.ok(body);
    }

    /** { "lastUpdateDate": "yyyy-MM-dd'T'HH:mm:ss" } of the translations. */
    static Response translationsLastUpdateDate(Request request, State state) {
        JsonObject body = new JsonObject();
        body.addProperty("lastUpdateDate", State.string(state.object("translations"), "lastUpdateDate"));
        return Response.ok(body);
    }

    /** { "items": [{ "token", "translations": { language: text } }] } of one catalogue. */
    static Response translations(Request request, State state) {
        JsonObject catalogues = catalogues(state);
        if (!catalogues.has(request.param("catalogue"))) {
            return Response.error(404, "no translation catalogue " + request.param("catalogue"));
        }
        JsonObject body = new JsonObject();
        body.add("items", catalogues.getAsJsonArray(request.param("catalogue")).deepCopy());
        return Response.ok(body);
    }

    /**
     * Registers a token the app lacks ({ "token", "catalogue" }) with no texts yet and moves the
     * last-update date to now, so that clients fetch the catalogue again.
     */
    static Response postTranslation(Request request, State state) {
        JsonObject body = request.json();
        String token = State.string(body, "token");
        if (token == null || token.isEmpty()) {
            return Response.error(422, "token is required");
        }
        String catalogueName = State.string(body, "catalogue") == null ? "application" : State.string(body, "catalogue");
        JsonObject catalogues = catalogues(state);
        if (!catalogues.has(catalogueName)) {
            catalogues.add(catalogueName, new JsonArray());
        }
        JsonArray catalogue = catalogues.getAsJsonArray(catalogueName);
        for (JsonElement e : catalogue) {
            if (token.equals(State.string(e.getAsJsonObject(), "token"))) {
                return Response.noContent();
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("token", token);
        item.add("translations", new JsonObject());
        catalogue.add(item);
        state.object("translations").addProperty("lastUpdateDate", State.format(new Date()));
        return Response.noContent();
    }

    private static JsonObject catalogues(State state) {
        JsonObject translations = state.object("translations");
        if (!translations.has("catalogues")) {
            translations.add("catalogues", new JsonObject());
        }
        return translations.getAsJsonObject("catalogues");
    }

    /** The consents of the signed-in user that are not given yet; 401 without a session. */
    static Response gdprNonSet(Request request, State state) {
        JsonObject user = state.userForAuthorization(request.header("Authorization"));
        if (user == null) {
            return Response.error(401, "not signed in");
        }
        return Response.ok(gdprConsents(state, user, true));
    }

    /**
     * { "items": [{ "id", "group", "consentAccounts": [{ "accountNumber", "accountName", "switches":
     * [{ "msisdn", "msisdnName", "type", "agreed" }] }] }] }: one item per gdpr.groups entry, with
     * every number of the user's accounts and its consent from gdpr.consents (null when none).
     * onlyNonSet keeps just the numbers whose consent is null, and the groups that have any.
     */
    static JsonObject gdprConsents(State state, JsonObject user, boolean onlyNonSet) {
        JsonObject gdpr = state.object("gdpr");
        JsonArray items = new JsonArray();
        for (JsonElement groupElement : gdpr.has("groups") ? gdpr.getAsJsonArray("groups") : new JsonArray()) {
            String group = groupElement.getAsString();
            JsonArray accounts = new JsonArray();
            for (JsonElement accountNumber : user.has("accounts") ? user.getAsJsonArray("accounts") : new JsonArray()) {
                JsonObject account = state.find("accounts", "number", accountNumber.getAsString());
                if (account == null) {
                    continue;
                }
                JsonArray switches = new JsonArray();
                for (JsonElement msisdnElement : account.has("msisdns") ? account.getAsJsonArray("msisdns") : new JsonArray()) {
                    String msisdn = msisdnElement.getAsString();
                    JsonElement agreed = consent(gdpr, group, accountNumber.getAsString(), msisdn);
                    if (onlyNonSet && !agreed.isJsonNull()) {
                        continue;
                    }
                    JsonObject number = state.find("msisdns", "msisdn", msisdn);
                    JsonObject item = new JsonObject();
                    item.addProperty("msisdn", msisdn);
                    item.addProperty("msisdnName", State.string(number, "name"));
                    item.addProperty("type", State.string(number, "type"));
                    item.add("agreed", agreed);
                    switches.add(item);
                }
                if (switches.size() > 0 || !onlyNonSet) {
                    JsonObject consentAccount = new JsonObject();
                    consentAccount.addProperty("accountNumber", accountNumber.getAsString());
                    consentAccount.addProperty("accountName", State.string(account, "name"));
                    consentAccount.add("switches", switches);
                    accounts.add(consentAccount);
                }
            }
            if (accounts.size() > 0 || !onlyNonSet) {
                JsonObject item = new JsonObject();
                item.addProperty("id", group);
                item.addProperty("group", group);
                item.add("consentAccounts", accounts);
                items.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        return body;
    }

    /** The recorded consent (true/false) of one number for one group, or JSON null. */
    private static JsonElement consent(JsonObject gdpr, String group, String account, String msisdn) {
        for (JsonElement e : gdpr.has("consents") ? gdpr.getAsJsonArray("consents") : new JsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (group.equals(State.string(c, "group")) && account.equals(State.string(c, "account"))
                    && msisdn.equals(State.string(c, "msisdn")) && c.has("agreed")) {
                return c.get("agreed");
            }
        }
        return JsonNull.INSTANCE;
    }
}
