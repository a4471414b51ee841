package backend;

import backend.Router.Request;
import backend.Router.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Date;

/**
 * The health-check SDK's trade-in and fault check services (base: sdk.server.url), answered from
 * the "tradein" and "fenlalin" objects of the "sdk" section, for devices known there by tag code.
 * <ul>
 *   <li>GET /api/v5/tradein/device/{tag_code}/config: the journey id, tests and providers.</li>
 *   <li>GET /api/v5/tradein/device/{tag_code}/pricing?provider&channel: the estimate of that
 *       provider's channel from "prices" (value, currency, expiry "validDays" from now, the
 *       condition questions); "eligible" FALSE for a provider or channel it does not know.</li>
 *   <li>POST /api/v5/tradein/device/{tag_code}/results/{session}/quote?provider&channel: the
 *       estimate less the "deductions" ("questionId:answerValue" to amount) of the posted
 *       modifierAnswers, never below 0; the quote is kept under "quotes".</li>
 *   <li>GET /api/v5/tradein/device/{tag_code}/pin/{pin}: pinValid when the PIN is the device's
 *       store PIN ("storePins").</li>
 *   <li>GET /api/v5/fenlalin/device/{tag_code}/config and .../providers: fault codes, journey id,
 *       providers, tests.</li>
 *   <li>POST /api/v5/fenlalin/device/{tag_code}/report: 570 for an unknown fault code, else the
 *       report is kept under "reports" and its id answered.</li>
 *   <li>POST /api/v5/fenlalin/report/{id}/event: the events are added to the report.</li>
 *   <li>GET /api/v5/fenlalin/report/{id}/results/{session}/response: faultFound when the report's
 *       code is one of "faultCodesFound", the return reference and its expiry ("returnDays").</li>
 *   <li>GET /api/v5/fenlalin/device/{tag_code}/report/{id}/recommendations: the "recommendations"
 *       object's entries for the report's fault code ("byFaultCode").</li>
 *   <li>POST /api/v5/fenlalin/device/{tag_code}/report/{id}/recommendations/mail/{email_address}:
 *       the address is added to the report's "mails".</li>
 *   <li>GET /api/v5/recommendations/device/{tag_code}/maxosversion and
 *       /api/v5/recommendations/brand/{brand_id}/thresholds: "maxOsVersion", and the brand's
 *       thresholds (name, value) from "thresholds".</li>
 *   <li>GET /api/v5/lease/v2/device/{tag_code}/tests: the lease check's tests ("lease" "tests").</li>
 * </ul>
 */
final class FlowsEndpoints implements BackendServer.Area {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    @Override
    public void register(Router router) {
        router.route("GET", "/api/v5/tradein/device/{tag_code}/config", FlowsEndpoints::tradeConfig)
                .route("GET", "/api/v5/tradein/device/{tag_code}/pricing", FlowsEndpoints::pricing)
                .route("POST", "/api/v5/tradein/device/{tag_code}/results/{session}/quote", FlowsEndpoints::quote)
                .route("GET", "/api/v5/tradein/device/{tag_code}/pin/{pin}", FlowsEndpoints::pin)
                .route("GET", "/api/v5/fenlalin/device/{tag_code}/config", FlowsEndpoints::faultConfig)
                .route("GET", "/api/v5/fenlalin/device/{tag_code}/providers", FlowsEndpoints::faultProviders)
                .route("POST", "/api/v5/fenlalin/device/{tag_code}/report", FlowsEndpoints::report)
                .route("POST", "/api/v5/fenlalin/report/{id}/event", FlowsEndpoints::reportEvent)
                .route("GET", "/api/v5/fenlalin/report/{id}/results/{session}/response", FlowsEndpoints::returnInfo)
                .route("GET", "/api/v5/fenlalin/device/{tag_code}/report/{id}/recommendations", FlowsEndpoints::reportRecommendations)
                .route("POST", "/api/v5/fenlalin/device/{tag_code}/report/{id}/recommendations/mail/{email_address}", FlowsEndpoints::mailRecommendations)
                .route("GET", "/api/v5/recommendations/device/{tag_code}/maxosversion", FlowsEndpoints::maxOsVersion)
                .route("GET", "/api/v5/recommendations/brand/{brand_id}/thresholds", FlowsEndpoints::thresholds)
                .route("GET", "/api/v5/lease/v2/device/{tag_code}/tests", FlowsEndpoints::leaseTests);
    }

    static Response tradeConfig(Request request, State state) {
        if (!knownDevice(state, request.param("tag_code"))) {
            return Response.error(404, "Unknown device " + request.param("tag_code"));
        }
        JsonObject trade = section(state, "tradein");
        JsonObject body = new JsonObject();
        body.add("Journey_id", trade.get("journeyId"));
        body.add("Tests", trade.has("tests") ? trade.get("tests") : new JsonArray());
        body.add("Providers", trade.has("providers") ? trade.get("providers") : new JsonArray());
        return Response.ok(body);
    }

    static Response pricing(Request request, State state) throws IOException {
        if (!knownDevice(state, request.param("tag_code"))) {
            return Response.error(404, "Unknown device " + request.param("tag_code"));
        }
        return Response.ok(estimate(state, request.query("provider"), request.query("channel")));
    }

    static Response quote(Request request, State state) throws IOException {
        if (!knownDevice(state, request.param("tag_code"))) {
            return Response.error(404, "Unknown device " + request.param("tag_code"));
        }
        String channel = request.query("channel");
        JsonObject quote = estimate(state, request.query("provider"), channel);
        if (quote.has("value")) {
            JsonObject deductions = section(state, "tradein").has("deductions")
                    ? section(state, "tradein").getAsJsonObject("deductions") : new JsonObject();
            double value = Double.parseDouble(quote.get("value").getAsString());
            JsonElement answers = request.json().get("modifierAnswers");
            if (answers != null && answers.isJsonArray()) {
                for (JsonElement answer : answers.getAsJsonArray()) {
                    String key = State.string(answer.getAsJsonObject(), "questionId") + ":"
                            + State.string(answer.getAsJsonObject(), "answerValue");
                    if (deductions.has(key)) {
                        value -= deductions.get(key).getAsDouble();
                    }
                }
            }
            quote.addProperty("value", String.format(java.util.Locale.ROOT, "%.2f", Math.max(0, value)));
            quote.addProperty("quoteId", "Q-" + request.param("session") + "-" + channel);
            quote.remove("questions");
            JsonObject trade = section(state, "tradein");
            if (!trade.has("quotes")) {
                trade.add("quotes", new JsonArray());
            }
            trade.getAsJsonArray("quotes").add(quote.deepCopy());
        }
        return Response.ok(quote);
    }

    static Response pin(Request request, State state) {
        JsonObject pins = section(state, "tradein").has("storePins")
                ? section(state, "tradein").getAsJsonObject("storePins") : new JsonObject();
        String tagCode = request.param("tag_code");
        JsonObject body = new JsonObject();
        body.addProperty("pinValid", pins.has(tagCode) && pins.get(tagCode).getAsString().equals(request.param("pin")));
        return Response.ok(body);
    }

    static Response faultConfig(Request request, State state) {
        if (!knownDevice(state, request.param("tag_code"))) {
            return Response.error(404, "Unknown device " + request.param("tag_code"));
        }
        JsonObject fault = section(state, "fenlalin");
        JsonObject body = new JsonObject();
        body.add("FaultCodes", fault.has("faultCodes") ? fault.get("faultCodes") : new JsonArray());
        body.add("Journey_id", fault.get("journeyId"));
        body.add("Providers", fault.has("providers") ? fault.get("providers") : new JsonArray());
        body.add("Tests", fault.has("tests") ? fault.get("tests") : new JsonArray());
        return Response.ok(body);
    }

    static Response faultProviders(Request request, State state) {
        if (!knownDevice(state, request.param("tag_code"))) {
            return Response.error(404, "Unknown device " + request.param("tag_code"));
        }
        JsonObject fault = section(state, "fenlalin");
        return Response.ok(fault.has("providers") ? fault.get("providers") : new JsonArray());
    }

    static Response report(Request request, State state) {
        if (!knownDevice(state, request.param("tag_code"))) {
            return Response.error(404, "Unknown device " + request.param("tag_code"));
        }
        JsonObject fault = section(state, "fenlalin");
        JsonObject report = request.json();
        String code = State.string(report, "faultCode");
        boolean known = false;
        if (fault.has("faultCodes")) {
            for (JsonElement faultCode : fault.getAsJsonArray("faultCodes")) {
                known |= code != null && code.equals(State.string(faultCode.getAsJsonObject(), "Key"));
            }
        }
        if (!known) {
            return Response.error(570, "Unknown fault code " + code);
        }
        if (!fault.has("reports")) {
            fault.add("reports", new JsonArray());
        }
        JsonArray reports = fault.getAsJsonArray("reports");
        report.addProperty("id", reports.size() + 1);
        report.addProperty("tagCode", request.param("tag_code"));
        report.add("events", new JsonArray());
        reports.add(report);
        JsonObject body = new JsonObject();
        body.addProperty("id", reports.size());
        return Response.ok(body);
    }

    static Response reportEvent(Request request, State state) {
        JsonObject report = report(state, request.param("id"));
        if (report == null) {
            return Response.error(404, "Unknown report " + request.param("id"));
        }
        for (JsonElement event : com.google.gson.JsonParser.parseString(request.body()).getAsJsonArray()) {
            report.getAsJsonArray("events").add(event);
        }
        return Response.noContent();
    }

    static Response returnInfo(Request request, State state) {
        JsonObject report = report(state, request.param("id"));
        if (report == null) {
            return Response.error(404, "Unknown report " + request.param("id"));
        }
        JsonObject fault = section(state, "fenlalin");
        boolean faultFound = fault.has("faultCodesFound")
                && fault.getAsJsonArray("faultCodesFound").contains(report.get("faultCode"));
        int days = fault.has("returnDays") ? fault.get("returnDays").getAsInt() : 14;
        JsonObject body = new JsonObject();
        body.addProperty("faultFound", faultFound);
        body.addProperty("referenceCode", "RET-" + report.get("id").getAsInt() + "-" + request.param("session"));
        body.addProperty("referenceCodeExpiry", System.currentTimeMillis() + days * DAY_MILLIS);
        return Response.ok(body);
    }

    static Response reportRecommendations(Request request, State state) {
        JsonObject report = report(state, request.param("id"));
        if (report == null || !request.param("tag_code").equals(State.string(report, "tagCode"))) {
            return Response.error(404, "Unknown report " + request.param("id"));
        }
        JsonObject byCode = section(state, "recommendations").has("byFaultCode")
                ? section(state, "recommendations").getAsJsonObject("byFaultCode") : new JsonObject();
        String code = State.string(report, "faultCode");
        return Response.ok(code != null && byCode.has(code) ? byCode.get(code) : new JsonArray());
    }

    static Response mailRecommendations(Request request, State state) {
        JsonObject report = report(state, request.param("id"));
        if (report == null || !request.param("tag_code").equals(State.string(report, "tagCode"))) {
            return Response.error(404, "Unknown report " + request.param("id"));
        }
        if (!report.has("mails")) {
            report.add("mails", new JsonArray());
        }
        report.getAsJsonArray("mails").add(request.param("email_address"));
        return Response.ok(new JsonObject());
    }

    static Response maxOsVersion(Request request, State state) {
        if (!knownDevice(state, request.param("tag_code"))) {
            return Response.error(404, "Unknown device " + request.param("tag_code"));
        }
        JsonObject body = new JsonObject();
        body.add("maxVersion", section(state, "recommendations").get("maxOsVersion"));
        return Response.ok(body);
    }

    static Response thresholds(Request request, State state) {
        JsonObject all = section(state, "recommendations").has("thresholds")
                ? section(state, "recommendations").getAsJsonObject("thresholds") : new JsonObject();
        String brand = request.param("brand_id");
        JsonArray body = new JsonArray();
        if (brand != null && all.has(brand)) {
            for (java.util.Map.Entry<String, JsonElement> entry : all.getAsJsonObject(brand).entrySet()) {
                JsonObject threshold = new JsonObject();
                threshold.addProperty("name", entry.getKey());
                threshold.add("value", entry.getValue());
                body.add(threshold);
            }
        }
        return Response.ok(body);
    }

    /** The estimate of a provider's channel, or eligible FALSE. */
    private static JsonObject estimate(State state, String provider, String channel) {
        JsonObject trade = section(state, "tradein");
        JsonObject body = new JsonObject();
        JsonObject prices = trade.has("prices") ? trade.getAsJsonObject("prices") : new JsonObject();
        if (!providerHasChannel(trade, provider, channel) || !prices.has(channel)) {
            body.addProperty("eligible", "FALSE");
            return body;
        }
        JsonObject price = prices.getAsJsonObject(channel);
        body.addProperty("eligible", "TRUE");
        body.add("value", price.get("value"));
        body.add("currencyCode", price.get("currencyCode"));
        java.text.SimpleDateFormat iso = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.ROOT);
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        body.addProperty("expiryDate", iso.format(new Date(System.currentTimeMillis()
                + (long) (price.get("validDays").getAsDouble() * DAY_MILLIS))));
        if (trade.has("questions")) {
            body.add("questions", trade.get("questions"));
        }
        return body;
    }

    private static boolean providerHasChannel(JsonObject trade, String provider, String channel) {
        if (!trade.has("providers")) {
            return false;
        }
        for (JsonElement p : trade.getAsJsonArray("providers")) {
            if (p.getAsJsonObject().get("name").getAsString().equals(provider)) {
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("channels")) {
                    if (c.getAsJsonObject().get("name").getAsString().equals(channel)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static JsonObject report(State state, String id) {
        JsonObject fault = section(state, "fenlalin");
        if (fault.has("reports")) {
            for (JsonElement report : fault.getAsJsonArray("reports")) {
                if (report.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return report.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static Response leaseTests(Request request, State state) {
        JsonObject lease = section(state, "lease");
        return Response.ok(lease.has("tests") ? lease.get("tests") : new JsonArray());
    }

    private static JsonObject section(State state, String name) {
        JsonObject sdk = state.object("sdk");
        if (!sdk.has(name)) {
            sdk.add(name, new JsonObject());
        }
        return sdk.getAsJsonObject(name);
    }

    private static boolean knownDevice(State state, String tagCode) {
        JsonObject sdk = state.object("sdk");
        return tagCode != null && sdk.has("devices") && sdk.getAsJsonObject("devices").has(tagCode);
    }
}
