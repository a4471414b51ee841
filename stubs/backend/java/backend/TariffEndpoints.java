package backend;

import backend.Router.Request;
import backend.Router.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Tariff-plan pages of one number: additional services (enable, disable), Anytime insurance (price
 * check, subscribe, order status, disable, termination status), the internet-security link,
 * service blocking, e-SIM / watch number duplication and cost control with its allowed range.
 * State: data.json section "tariff", one object per msisdn; each change is kept there. JSON names
 * follow the app's models (GetAdditionalServicesResponse, InitializeAnytimeInsuranceResponse,
 * ActivateAnytimeInsuranceResponse, DisableAnytimeInsuranceResponse, InternetSecurityUrlResponse,
 * GetServiceBlockingResponse, GetNumberDuplicationResponse, GetMivaVikResponse).
 */
final class TariffEndpoints implements BackendServer.Area {

    private static final String NUMBER = "v1/account/{account}/msisdn/{msisdn}/";

    @Override
    public void register(Router router) {
        router.api("GET", NUMBER + "additional-services", TariffEndpoints::additionalServices)
                .api("PUT", NUMBER + "additional-services/{serviceId}/enable", (r, s) -> switchService(r, s, true))
                .api("PUT", NUMBER + "additional-services/{serviceId}/disable", (r, s) -> switchService(r, s, false))
                .api("PUT", NUMBER + "additional-services/{productId}/disable/{serviceId}", TariffEndpoints::disableInsurance)
                .api("GET", NUMBER + "additional-services/termination/{id}/status", TariffEndpoints::terminationStatus)
                .api("POST", "v1/insurance/account/{account}/msisdn/{msisdn}/init", TariffEndpoints::initInsurance)
                .api("POST", "v1/insurance/account/{account}/msisdn/{msisdn}/subscribe", TariffEndpoints::subscribeInsurance)
                .api("GET", "v1/insurance/account/{account}/msisdn/{msisdn}/order/{id}/status", TariffEndpoints::orderStatus)
                .api("GET", "v1/internet-security/account/{account}/msisdn/{msisdn}/token", TariffEndpoints::internetSecurity)
                .api("GET", NUMBER + "security-service", TariffEndpoints::blockings)
                .api("PUT", NUMBER + "security-service", TariffEndpoints::putBlocking)
                .api("GET", "v1/number-duplication/account/{account}/duplicated-msisdn/{msisdn}", TariffEndpoints::duplicate)
                .api("GET", "v1/number-duplication/account/{account}/msisdn/{msisdn}", TariffEndpoints::duplicate)
                .api("POST", "v1/number-duplication/account/{account}/duplicated-msisdn/{msisdn}", TariffEndpoints::linkDuplicate)
                .api("DELETE", "v1/number-duplication/account/{account}/duplicated-msisdn/{msisdn}", TariffEndpoints::unlinkDuplicate)
                .api("GET", NUMBER + "cost-control", TariffEndpoints::costControl)
                .api("PUT", NUMBER + "cost-control", TariffEndpoints::putCostControl)
                .api("POST", NUMBER + "cost-control/enable", TariffEndpoints::enableCostControl)
                .api("POST", NUMBER + "cost-control/disable", TariffEndpoints::disableCostControl)
                .api("GET", NUMBER + "cost-control-limits", TariffEndpoints::costControlLimits)
                .api("GET", NUMBER + "rate-plan", TariffEndpoints::ratePlan);
    }

    /** The number's state, or null when the account does not hold the number. */
    static JsonObject number(Request request, State state) {
        JsonObject number = state.object("tariff").has(request.param("msisdn"))
                ? state.object("tariff").getAsJsonObject(request.param("msisdn")) : null;
        return number != null && request.param("account").equals(State.string(number, "account")) ? number : null;
    }

    static Response unknownNumber(Request request) {
        return Response.error(404, "No number " + request.param("msisdn") + " on account " + request.param("account"));
    }

    static JsonArray array(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonArray()) {
            o.add(name, new JsonArray());
        }
        return o.getAsJsonArray(name);
    }

    static JsonObject item(JsonArray items, String field, String value) {
        for (JsonElement e : items) {
            if (value != null && value.equals(State.string(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean flag(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsBoolean();
    }

    // --- additional services and insurance ---

    /** { items: [...] } with the number's services (price_with_discount: the price less any discount_percents); the insurance service carries its policy when active. */
    static Response additionalServices(Request request, State state) {
        JsonObject number = number(request, state);
        if (number == null) {
            return unknownNumber(request);
        }
        JsonArray items = array(number, "additionalServices").deepCopy();
        for (JsonElement e : items) {
            // the price to pay: the price less discount_percents when the service has a discount
            JsonObject item = e.getAsJsonObject();
            double price = item.has("price") && !item.get("price").isJsonNull() ? item.get("price").getAsDouble() : 0.0;
            double percents = item.has("discount_percents") && !item.get("discount_percents").isJsonNull()
                    ? item.get("discount_percents").getAsDouble() : 0.0;
            item.addProperty("price_with_discount", Math.round(price * (100.0 - percents)) / 100.0);
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        return Response.ok(body);
    }

    /**
     * Switches a service by service_id: 404 for an unknown one, 403 when it is read-only or not
     * switchable in that direction; otherwise activated is set and 204 answers.
     */
    static Response switchService(Request request, State state, boolean on) {
        JsonObject number = number(request, state);
        if (number == null) {
            return unknownNumber(request);
        }
        JsonObject service = item(array(number, "additionalServices"), "service_id", request.param("serviceId"));
        if (service == null) {
            return Response.error(404, "No service " + request.param("serviceId"));
        }
        if (flag(service, "read_only") || !flag(service, on ? "service_switchable_on" : "service_switchable_off")) {
            return Response.error(403, "Service " + request.param("serviceId") + " cannot be switched " + (on ? "on" : "off"));
        }
        service.addProperty("activated", on);
        if (on && flag(service, "service_buyable") && service.has("service_info") && service.get("service_info").isJsonObject()) {
            JsonObject info = service.getAsJsonObject("service_info");
            info.addProperty("times_bought", info.has("times_bought") ? info.get("times_bought").getAsInt() + 1 : 1);
        }
        return Response.noContent();
    }

    /**
     * Price check for the device named in the body: 412 (no pricing) when data.json's insurance
     * prices list no fee for the model, otherwise the offer with the number's customer name.
     */
    static Response initInsurance(Request request, State state) {
        JsonObject number = number(request, state);
        if (number == null) {
            return unknownNumber(request);
        }
        JsonObject device = request.json();
        String model = State.string(device, "device_model_number");
        JsonObject prices = state.object("tariff").has("_insurancePrices")
                ? state.object("tariff").getAsJsonObject("_insurancePrices") : new JsonObject();
        if (model == null || !prices.has(model)) {
            return Response.error(412, "No insurance price for " + model);
        }
        JsonObject price = prices.getAsJsonObject(model);
        JsonObject body = new JsonObject();
        body.addProperty("customer_name", State.string(number, "customerName"));
        body.addProperty("manufacturer_name", State.string(device, "manufacturer_name"));
        body.addProperty("device_model_number", model);
        body.addProperty("device_model_name", State.string(price, "name"));
        // the address the app gives, else the one the request came from
        body.addProperty("ip_address", request.header("ipAddress") != null ? request.header("ipAddress") : request.remoteAddress());
        body.addProperty("imei", State.string(number, "imei"));
        body.addProperty("msisdn", request.param("msisdn"));
        body.addProperty("product_id", State.string(price, "productId"));
        body.add("monthly_fee", price.get("monthlyFee"));
        body.addProperty("valid_till", State.string(price, "validTill"));
        return Response.ok(body);
    }

    /**
     * Subscribes: 403 when the number already has an active insurance, else an order that is
     * "pending" until its status is read once, after which the insurance service is active.
     */
    static Response subscribeInsurance(Request request, State state) {
        JsonObject number = number(request, state);
        if (number == null) {
            return unknownNumber(request);
        }
        JsonObject insurance = insuranceService(number);
        if (insurance == null) {
            return Response.error(404, "No insurance service for " + request.param("msisdn"));
        }
        if (flag(insurance, "activated")) {
            return Response.error(403, "Insurance already active");
        }
        JsonObject order = request.json();
        JsonArray orders = array(number, "insuranceOrders");
        String id = request.param("msisdn") + "-" + (orders.size() + 1);
        JsonObject stored = new JsonObject();
        stored.addProperty("order_id", id);
        stored.addProperty("status", "pending");
        stored.add("request", order);
        orders.add(stored);
        JsonObject body = new JsonObject();
        body.addProperty("order_id", id);
        body.addProperty("status", "pending");
        return Response.ok(body);
    }

    /** Status of an order; the first read of a pending order completes it and activates the insurance. */
    static Response orderStatus(Request request, State state) {
        JsonObject number = number(request, state);
        if (number == null) {
            return unknownNumber(request);
        }
        JsonObject order = item(array(number, "insuranceOrders"), "order_id", request.param("id"));
        if (order == null) {
            return Response.error(404, "No order " + request.param("id"));
        }
        if ("pending".equals(State.string(order, "status"))) {
            order.addProperty("status", "completed");
            JsonObject insurance = insuranceService(number);
            JsonObject sent = order.getAsJsonObject("request");
            insurance.addProperty("activated", true);
            JsonObject properties = new JsonObject();
            properties.addProperty("manufacturer_name", State.string(sent, "manufacturer_name"));
            properties.addProperty("device_model_number", State.string(sent, "device_model_number"));
            properties.addProperty("device_model_name", State.string(sent, "device_model_name"));
            properties.addProperty("imei", State.string(sent, "imei"));
            properties.addProperty("policy_number", "P-" + request.param("id"));
            properties.addProperty("valid_till", State.string(sent, "valid_till") == null ? "" : State.string(sent, "valid_till"));
            properties.add("monthly_fee", sent.get("monthly_fee"));
            insurance.add("service_properties", properties);
            JsonObject body = new JsonObject();
            body.addProperty("order_id", request.param("id"));
            body.addProperty("status", "pending");
            return Response.ok(body);
        }
        JsonObject body = new JsonObject();
        body.addProperty("order_id", request.param("id"));
        body.addProperty("status", State.string(order, "status"));
        return Response.ok(body);
    }

    /** Starts a termination of the active insurance (403 when none is active); polled by id. */
    static Response disableInsurance(Request request, State state) {
        JsonObject number = number(request, state);
        if (number == null) {
            return unknownNumber(request);
        }
        JsonObject insurance = item(array(number, "additionalServices"), "service_id", request.param("productId"));
        if (insurance == null || !flag(insurance, "activated") || !request.param("serviceId").equals(State.string(insurance, "internal_service_id"))) {
            return Response.error(403, "No active insurance " + request.param("productId"));
        }
        JsonArray terminations = array(number, "terminations");
        String id = "T-" + request.param("msisdn") + "-" + (terminations.size() + 1);
        JsonObject termination = new JsonObject();
        termination.addProperty("id", id);
        termination.addProperty("status", "new");
        termination.addProperty("started_at", State.format(new java.util.Date()));
        termination.addProperty("productId", request.param("productId"));
        terminations.add(termination);
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("status", "new");
        return Response.ok(body);
    }

    /** A termination turns "completed" (and the insurance inactive) on its first status read. */
    static Response terminationStatus(Request request, State state) {
        JsonObject number = number(request, state);
        if (number == null) {
            return unknownNumber(request);
        }
        JsonObject termination = item(array(number, "terminations"), "id", request.param("id"));
        if (termination == null) {
            return Response.error(404, "No termination " + request.param("id"));
        }
        if (!"completed".equals(State.string(termination, "status"))) {
            termination.addProperty("status", "completed");
            termination.addProperty("ended_at", State.format(new java.util.Date()));
            JsonObject insurance = item(array(number, "additionalServices"), "service_id", State.string(termination, "productId"));
            if (insurance != null) {
                insurance.addProperty("activated", false);
                insurance.remove("service_properties");
            }
        }
        JsonObject body = new JsonObject();
        for (String field : new String[] {"id", "started_at", "ended_at", "status"}) {
            body.addProperty(field, State.string(termination, field));
        }
        return Response.ok(body);
    }

    static JsonObject insuranceService(JsonObject number) {
        for (JsonElement e : array(number, "additionalServices")) {
            if (flag(e.getAsJsonObject(), "anytime_insurance_service")) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** { url }: the internet-security portal with a token for the number (403 when the service is off). */
    static Response internetSecurity(Request request, State state) {
        JsonObject number = number(request, state);
        if (number == null) {
            return unknownNumber(request);
        }
        JsonObject service = item(array(number, "additionalServices"), "group", "INTERNET_SECURITY");
        if (service == null || !flag(service, "activated")) {
            return Response.error(403, "Internet security is not active");
        }
        JsonObject body = new JsonObject();
        body.addProperty("url", State.string(state.object("tariff"), "_internetSecurityUrl") + "?token="
                + Integer.toHexString((request.param("account") + request.param("msisdn")).hashCode()));
        return Response.ok(body);
    }

    // --- rate plan ---

    /**
     * The number's plan: name, monthly fee and validity from the billing numbers, a discount from the
     * number's "planDiscount" (percent) when it has one, and what the plan provides from the usage
     * allowances (data in GB, calls in minutes, messages; -1 = unlimited), titled by their regions.
     */
    static Response ratePlan(Request request, State state) {
        JsonObject number = number(request, state);
        if (number == null) {
            return unknownNumber(request);
        }
        String msisdn = request.param("msisdn");
        JsonObject numbers = state.object("billing").getAsJsonObject("numbers");
        JsonObject plan = numbers != null && numbers.has(msisdn) ? numbers.getAsJsonObject(msisdn) : new JsonObject();
        JsonObject body = new JsonObject();
        body.addProperty("id", Math.abs((long) (msisdn + State.string(plan, "ratePlanTitle")).hashCode()));
        body.addProperty("msisdn", msisdn);
        body.addProperty("name", State.string(plan, "ratePlanTitle"));
        double fee = plan.has("monthlyFee") ? plan.get("monthlyFee").getAsDouble() : 0.0;
        body.addProperty("fullPrice", fee);
        if (number.has("planDiscount")) {
            double discount = number.get("planDiscount").getAsDouble();
            body.addProperty("discount", discount);
            body.addProperty("priceWithDiscount", Math.round(fee * (100.0 - discount)) / 100.0);
            body.addProperty("discountValidTill", State.string(number, "planDiscountValidTill"));
        } else {
            body.addProperty("priceWithDiscount", fee);
        }
        body.addProperty("current", true);
        body.addProperty("suggested", false);
        body.addProperty("validTill", InvoiceEndpoints.zoned(State.string(plan, "ratePlanValidTill")));
        JsonObject allowances = state.object("usage").getAsJsonObject("allowances");
        JsonObject allowance = allowances != null && allowances.has(msisdn) ? allowances.getAsJsonObject(msisdn) : new JsonObject();
        body.add("providedData", provided(allowance, "data", 1024.0 * 1024 * 1024, "GB"));
        body.add("providedCalls", provided(allowance, "calls", 60.0, "MIN"));
        body.add("providedMessages", provided(allowance, "sms", 1.0, "SMS"));
        body.add("providedSpeeds", new JsonArray());
        return Response.ok(body);
    }

    /** One provided item per region of a category: the amount in the shown unit, or unlimited. */
    private static JsonArray provided(JsonObject allowance, String category, double unitSize, String unit) {
        JsonArray items = new JsonArray();
        if (!allowance.has(category)) {
            return items;
        }
        for (java.util.Map.Entry<String, JsonElement> region : allowance.getAsJsonObject(category).entrySet()) {
            JsonObject item = new JsonObject();
            double amount = region.getValue().getAsDouble();
            boolean unlimited = amount < 0;
            item.addProperty("unlimited", unlimited);
            if (!unlimited) {
                item.addProperty("amount", Math.round(amount / unitSize * 100) / 100.0);
            }
            item.addProperty("title", region.getKey());
            item.addProperty("unit", unit);
            items.add(item);
        }
        return items;
    }

    // --- service blocking ---

    static Response blockings(Request request, State state) {
        JsonObject number = number(request, state);
        if (number == null) {
            return unknownNumber(request);
        }
        JsonObject body = new JsonObject();
        body.add("items", array(number, "blockings").deepCopy());
        return Response.ok(body);
    }

    /** Sets "blocked" of the service named by the body's code; answers with the whole list. */
    static Response putBlocking(Request request, State state) {
        JsonObject number = number(request, state);
        if (number == null) {
            return unknownNumber(request);
        }
        JsonObject sent = request.json();
        JsonObject service = item(array(number, "blockings"), "code", State.string(sent, "code"));
        if (service == null || !sent.has("blocked")) {
            return Response.error(400, "Unknown service " + State.string(sent, "code"));
        }
        service.addProperty("blocked", sent.get("blocked").getAsBoolean());
        return blockings(request, state);
    }

    // --- number duplication ---

    /** The number's duplicate (404 when the number has never had one, which the app reads as none). */
    static Response duplicate(Request request, State state) {
        JsonObject number = number(request, state);
        if (number == null) {
            return unknownNumber(request);
        }
        if (!number.has("duplicate")) {
            return Response.error(404, "No number duplication");
        }
        JsonObject duplicate = number.getAsJsonObject("duplicate");
        JsonObject body = duplicate.deepCopy();
        // a change shows as "changing" for one read, then is done
        duplicate.addProperty("changing", false);
        return Response.ok(body);
    }

    /** Links a number: 409 while one is linked, 400 without linked_msisdn. */
    static Response linkDuplicate(Request request, State state) {
        JsonObject number = number(request, state);
        if (number == null) {
            return unknownNumber(request);
        }
        String linked = State.string(request.json(), "linked_msisdn");
        if (linked == null || linked.isEmpty()) {
            return Response.error(400, "linked_msisdn missing");
        }
        JsonObject duplicate = number.has("duplicate") ? number.getAsJsonObject("duplicate") : new JsonObject();
        if ("LINKED".equals(State.string(duplicate, "status"))) {
            return Response.error(409, "A number is already linked");
        }
        JsonObject msisdn = new JsonObject();
        msisdn.addProperty("msisdn", linked);
        duplicate.addProperty("status", "LINKED");
        duplicate.addProperty("linked_on", State.format(new java.util.Date()));
        duplicate.add("linked_msisdn", msisdn);
        duplicate.addProperty("changing", true);
        if (!duplicate.has("watch_type")) {
            duplicate.addProperty("watch_type", "null");
        }
        number.add("duplicate", duplicate);
        return Response.noContent();
    }

    static Response unlinkDuplicate(Request request, State state) {
        JsonObject number = number(request, state);
        if (number == null) {
            return unknownNumber(request);
        }
        JsonObject duplicate = number.has("duplicate") ? number.getAsJsonObject("duplicate") : null;
        if (duplicate == null || !"LINKED".equals(State.string(duplicate, "status"))) {
            return Response.error(409, "No linked number");
        }
        duplicate.addProperty("status", "UNLINKED");
        duplicate.remove("linked_msisdn");
        duplicate.remove("linked_on");
        duplicate.addProperty("changing", true);
        return Response.noContent();
    }

    // --- cost control ---

    static JsonObject costControl(JsonObject number) {
        if (!number.has("costControl")) {
            number.add("costControl", new JsonObject());
        }
        return number.getAsJsonObject("costControl");
    }

    static Response costControlAnswer(JsonObject number) {
        JsonObject control = costControl(number);
        JsonObject body = new JsonObject();
        body.add("current_limit", control.get("current_limit"));
        body.add("min_limit", number.getAsJsonObject("costControlLimits").get("min_limit"));
        body.add("max_limit", number.getAsJsonObject("costControlLimits").get("max_limit"));
        body.addProperty("type", State.string(control, "type"));
        body.addProperty("admin_msisdn", State.string(control, "admin_msisdn"));
        body.addProperty("changing", flag(control, "changing"));
        // a change shows as "changing" for one read, then is done
        control.addProperty("changing", false);
        return Response.ok(body);
    }

    static Response costControl(Request request, State state) {
        JsonObject number = number(request, state);
        return number == null || !number.has("costControlLimits") ? unknownNumber(request) : costControlAnswer(number);
    }

    static Response costControlLimits(Request request, State state) {
        JsonObject number = number(request, state);
        if (number == null || !number.has("costControlLimits")) {
            return unknownNumber(request);
        }
        return Response.ok(number.getAsJsonObject("costControlLimits").deepCopy());
    }

    /** 400 when the limit is outside the number's range or the type is not NOTIFICATION/TERMINATION. */
    static Response checkLimit(JsonObject number, JsonObject sent) {
        JsonObject limits = number.getAsJsonObject("costControlLimits");
        String type = State.string(sent, "type");
        if (!sent.has("current_limit") || sent.get("current_limit").isJsonNull()) {
            return Response.error(400, "current_limit missing");
        }
        double limit = sent.get("current_limit").getAsDouble();
        if (limit < limits.get("min_limit").getAsDouble() || limit > limits.get("max_limit").getAsDouble()) {
            return Response.error(400, "Limit " + limit + " outside " + limits.get("min_limit") + ".." + limits.get("max_limit"));
        }
        if (!"NOTIFICATION".equals(type) && !"TERMINATION".equals(type)) {
            return Response.error(400, "Unknown type " + type);
        }
        return null;
    }

    static void keepLimit(JsonObject number, JsonObject sent) {
        JsonObject control = costControl(number);
        control.add("current_limit", sent.get("current_limit"));
        control.addProperty("type", State.string(sent, "type"));
        control.addProperty("admin_msisdn", State.string(sent, "admin_msisdn") == null ? "" : State.string(sent, "admin_msisdn"));
        control.addProperty("changing", true);
    }

    static Response putCostControl(Request request, State state) {
        JsonObject number = number(request, state);
        if (number == null || !number.has("costControlLimits")) {
            return unknownNumber(request);
        }
        if (!costControl(number).has("current_limit") || costControl(number).get("current_limit").isJsonNull()) {
            return Response.error(409, "Cost control is not enabled");
        }
        Response invalid = checkLimit(number, request.json());
        if (invalid != null) {
            return invalid;
        }
        keepLimit(number, request.json());
        return costControlAnswer(number);
    }

    static Response enableCostControl(Request request, State state) {
        JsonObject number = number(request, state);
        if (number == null || !number.has("costControlLimits")) {
            return unknownNumber(request);
        }
        Response invalid = checkLimit(number, request.json());
        if (invalid != null) {
            return invalid;
        }
        keepLimit(number, request.json());
        return Response.noContent();
    }

    static Response disableCostControl(Request request, State state) {
        JsonObject number = number(request, state);
        if (number == null || !number.has("costControlLimits")) {
            return unknownNumber(request);
        }
        JsonObject control = costControl(number);
        control.add("current_limit", com.google.gson.JsonNull.INSTANCE);
        control.addProperty("changing", true);
        return Response.noContent();
    }
}
