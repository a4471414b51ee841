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
 */
final class DevicesEndpoints implements BackendServer.Area {

    @Override
    public void register(Router router) {
        router.api("GET", "v1/account/{account}/msisdn/{msisdn}/devices", (r, s) -> leased(r, s, r.param("msisdn")))
                .api("GET", "v1/account/{account}/devices", (r, s) -> leased(r, s, null))
                .api("GET", "v1/account/{account}/rented-devices", DevicesEndpoints::rented);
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
}
