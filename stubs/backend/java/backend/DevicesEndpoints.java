package backend;

import backend.Router.Request;
import backend.Router.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Devices of a billing account: on lease (of one number or of the whole account) and on rent.
 * State: data.json section "devices", one object per billing account with "leased" and "rented"
 * lists. The months and amount left on a lease are computed from its start date, length and
 * monthly payment at request time. JSON names follow GetDevicesResponse and
 * GetRentedDevicesResponse.
 * <p>
 * Credit limit of the signed-in user (LV: v1/credit-limit; LT: risk evaluations, the last of which
 * is kept as the cached one): data.json section "creditLimits", one object per personal code with
 * the leasing and rent limits and states; the unpaid amount is what is left to pay on the user's
 * leased devices, the available amounts are the limits less what is used. A user marked
 * "rejected" gets 503 (the app shows the check as rejected).
 * <p>
 * Offers of a number (GET) and their orders (POST): data.json section "offers", one object per
 * number with its offer collections; orders are kept in section "offerOrders", and an offer that
 * has an order for the number answers "requested": true. JSON names follow GetOffersResponse and
 * OfferOrderRequest.
 * <p>
 * Authorisation of the signed-in user (to see the credit limit, or the profile): a Smart-ID
 * session as the login's, a mobile e-signature one started as a login (LoginEndpoints: the code is
 * written to the log, the person confirms after a few checks); authorising it checks that the
 * confirmed personal code is the user's, and then marks it validated now. A bank session is started as the login's (its page returns
 * the transaction); authorising it checks that the person the bank names is the user.
 */
final class DevicesEndpoints implements BackendServer.Area {

    @Override
    public void register(Router router) {
        router.api("GET", "v1/account/{account}/msisdn/{msisdn}/devices", (r, s) -> leased(r, s, r.param("msisdn")))
                .api("GET", "v1/account/{account}/devices", (r, s) -> leased(r, s, null))
                .api("GET", "v1/account/{account}/rented-devices", DevicesEndpoints::rented)
                .api("GET", "v1/credit-limit", DevicesEndpoints::evaluate)
                .api("GET", "v1/risk-evaluations", DevicesEndpoints::evaluate)
                .api("GET", "v1/cached-risk-evaluations", DevicesEndpoints::cachedEvaluation)
                .api("GET", "v1/offer/account/{account}/msisdn/{msisdn}", DevicesEndpoints::offers)
                .api("POST", "v1/offer/account/{account}/msisdn/{msisdn}/order", DevicesEndpoints::order)
                .api("POST", "v1/smartid-authorization/initialize", (r, s) -> LoginEndpoints.initIdentity(r, s, "smartid", "authorization"))
                .api("GET", "v1/smartid-authorization/check/{hash}", LoginEndpoints::checkIdentity)
                .api("POST", "v1/smartid-authorization/authorize/{hash}", DevicesEndpoints::authorize)
                .api("POST", "v1/m-signature-authorization/authorize/{hash}", DevicesEndpoints::authorize)
                .api("POST", "v1/bank-authorization/initialize/{bank}", (r, s) -> LoginEndpoints.initBank(r, s, r.param("bank"), "authorization"))
                .api("POST", "v1/bank-authorization/authorize", DevicesEndpoints::authorizeBank);
    }

    static JsonObject account(Request request, State state) {
        JsonObject devices = state.object("devices");
        return devices.has(request.param("account")) ? devices.getAsJsonObject(request.param("account")) : null;
    }

    /** Whole months from the contract start (yyyy-MM-dd...) to today. */
    static int monthsSince(String start) {
        java.time.LocalDate from = java.time.LocalDate.parse(start.substring(0, 10));
        return (int) java.time.temporal.ChronoUnit.MONTHS.between(from, java.time.LocalDate.now());
    }

    static Response leased(Request request, State state, String msisdn) {
        JsonObject account = account(request, state);
        if (account == null) {
            return Response.error(404, "No account " + request.param("account"));
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : account.has("leased") ? account.getAsJsonArray("leased") : new JsonArray()) {
            JsonObject device = e.getAsJsonObject();
            if (msisdn != null && !msisdn.equals(State.string(device, "msisdn"))) {
                continue;
            }
            JsonObject item = device.deepCopy();
            int total = device.get("total_months").getAsInt();
            int left = Math.max(0, total - monthsSince(State.string(device, "contract_start_date")));
            float monthly = device.get("monthly_payment").getAsFloat();
            item.addProperty("left_months", left);
            item.addProperty("total_price", Math.round(total * monthly * 100) / 100f);
            item.addProperty("left_amount", Math.round(left * monthly * 100) / 100f);
            items.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        return Response.ok(body);
    }

    static Response rented(Request request, State state) {
        JsonObject account = account(request, state);
        if (account == null) {
            return Response.error(404, "No account " + request.param("account"));
        }
        JsonObject body = new JsonObject();
        body.add("items", account.has("rented") ? account.getAsJsonArray("rented").deepCopy() : new JsonArray());
        return Response.ok(body);
    }

    /** A new evaluation of the signed-in user's limits; it becomes the cached one. */
    static Response evaluate(Request request, State state) {
        JsonObject user = state.userForAuthorization(request.header("Authorization"));
        if (user == null) {
            return Response.error(401, "Not signed in");
        }
        JsonObject limits = state.object("creditLimits").getAsJsonObject(State.string(user, "personalCode"));
        if (limits == null) {
            return Response.error(404, "No credit limit for this user");
        }
        if (limits.has("rejected") && limits.get("rejected").getAsBoolean()) {
            return Response.error(503, "Credit limit check rejected");
        }
        float unpaid = 0f;
        float rentUsed = 0f;
        JsonObject devices = state.object("devices");
        for (JsonElement number : user.has("accounts") ? user.getAsJsonArray("accounts") : new JsonArray()) {
            JsonObject account = devices.getAsJsonObject(number.getAsString());
            if (account == null) {
                continue;
            }
            for (JsonElement e : account.has("leased") ? account.getAsJsonArray("leased") : new JsonArray()) {
                JsonObject device = e.getAsJsonObject();
                int left = Math.max(0, device.get("total_months").getAsInt() - monthsSince(State.string(device, "contract_start_date")));
                unpaid += left * device.get("monthly_payment").getAsFloat();
            }
            for (JsonElement e : account.has("rented") ? account.getAsJsonArray("rented") : new JsonArray()) {
                rentUsed += e.getAsJsonObject().get("monthly_fee").getAsFloat();
            }
        }
        float max = limits.get("max_amount").getAsFloat();
        float rentMax = limits.get("rent_max_amount").getAsFloat();
        JsonObject body = new JsonObject();
        body.addProperty("max_amount", max);
        body.addProperty("unpaid_amount", Math.round(unpaid * 100) / 100f);
        body.addProperty("available_amount", Math.max(0f, Math.round((max - unpaid) * 100) / 100f));
        body.addProperty("leasing_state", State.string(limits, "leasing_state"));
        body.addProperty("rent_max_amount", rentMax);
        body.addProperty("rent_available_amount", Math.max(0f, Math.round((rentMax - rentUsed) * 100) / 100f));
        body.addProperty("rent_state", State.string(limits, "rent_state"));
        state.object("cachedRiskEvaluations").add(State.string(user, "personalCode"), body);
        return Response.ok(body);
    }

    /** The user's last evaluation; before the first one both states are unknown. */
    static Response cachedEvaluation(Request request, State state) {
        JsonObject user = state.userForAuthorization(request.header("Authorization"));
        if (user == null) {
            return Response.error(401, "Not signed in");
        }
        JsonObject cached = state.object("cachedRiskEvaluations").getAsJsonObject(State.string(user, "personalCode"));
        return Response.ok(cached != null ? cached : new JsonObject());
    }

    static boolean ordered(State state, String msisdn, String offerId) {
        for (JsonElement e : state.array("offerOrders")) {
            JsonObject order = e.getAsJsonObject();
            if (msisdn.equals(State.string(order, "msisdn")) && offerId.equals(State.string(order, "orderId"))) {
                return true;
            }
        }
        return false;
    }

    static Response offers(Request request, State state) {
        String msisdn = request.param("msisdn");
        JsonObject number = state.object("offers").getAsJsonObject(msisdn);
        JsonArray collections = new JsonArray();
        int count = 0;
        for (JsonElement e : number != null && number.has("items") ? number.getAsJsonArray("items") : new JsonArray()) {
            JsonObject collection = e.getAsJsonObject().deepCopy();
            JsonArray offers = collection.has("collection_offers") ? collection.getAsJsonArray("collection_offers") : new JsonArray();
            for (JsonElement offer : offers) {
                offer.getAsJsonObject().addProperty("requested", ordered(state, msisdn, State.string(offer.getAsJsonObject(), "id")));
            }
            collection.addProperty("total_items_count", String.valueOf(offers.size()));
            count += offers.size();
            collections.add(collection);
        }
        JsonObject body = new JsonObject();
        body.addProperty("total_items_count", count);
        body.add("items", collections);
        return Response.ok(body);
    }

    /** Keeps the order; an unknown offer or one already ordered for the number is refused. */
    static Response order(Request request, State state) {
        String msisdn = request.param("msisdn");
        JsonObject order = request.json();
        String offerId = State.string(order, "orderId");
        JsonObject number = state.object("offers").getAsJsonObject(msisdn);
        boolean known = false;
        for (JsonElement e : number != null && number.has("items") ? number.getAsJsonArray("items") : new JsonArray()) {
            for (JsonElement offer : e.getAsJsonObject().getAsJsonArray("collection_offers")) {
                known |= offerId != null && offerId.equals(State.string(offer.getAsJsonObject(), "id"));
            }
        }
        if (!known) {
            return Response.error(404, "No offer " + offerId + " for " + msisdn);
        }
        if (ordered(state, msisdn, offerId)) {
            return Response.error(409, "Offer " + offerId + " already ordered for " + msisdn);
        }
        order.addProperty("msisdn", msisdn);
        order.addProperty("accountNumber", request.param("account"));
        state.array("offerOrders").add(order);
        return Response.noContent();
    }

    /** 204 once the session is confirmed and its personal code is the signed-in user's; 403 otherwise. */
    static Response authorize(Request request, State state) {
        JsonObject user = state.userForAuthorization(request.header("Authorization"));
        JsonObject session = state.find("identitySessions", "hash", request.param("hash"));
        if (user == null || session == null) {
            return Response.error(user == null ? 401 : 404, "No session " + request.param("hash"));
        }
        if (session.get("polls").getAsInt() <= LoginEndpoints.POLLS_BEFORE_CONFIRMED || !String.valueOf(State.string(session, "personalCode")).equals(State.string(user, "personalCode"))) {
            return Response.error(403, "Identity not confirmed");
        }
        return validated(user);
    }

    /** The user's personal code counts as validated now (the profile's lastValidatedCustomerCodeAt, with its offset). */
    static Response validated(JsonObject user) {
        user.addProperty("lastValidatedCustomerCodeAt", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.ENGLISH).format(new java.util.Date()));
        return Response.noContent();
    }

    /** 204 when the session's bank transaction names the signed-in user; 403 otherwise. */
    static Response authorizeBank(Request request, State state) {
        JsonObject user = state.userForAuthorization(request.header("Authorization"));
        JsonObject sent = request.json();
        JsonObject session = state.find("identitySessions", "transaction", State.string(sent, "transaction"));
        if (user == null || session == null || !String.valueOf(State.string(sent, "session")).equals(State.string(session, "hash"))) {
            return Response.error(user == null ? 401 : 404, "No bank session for this transaction");
        }
        if (!String.valueOf(State.string(session, "personalCode")).equals(State.string(user, "personalCode"))) {
            return Response.error(403, "The bank named another person");
        }
        return validated(user);
    }
}
