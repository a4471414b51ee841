package backend;

import backend.Router.Request;
import backend.Router.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * TV services of a billing account: the contracts with their current bill (tariff plan, extra
 * costs, total computed from the rate plan's products) and the transactions of a subscriber e-mail
 * in a date range. State: data.json section "tv", one object per billing account. JSON names
 * follow GetTvServicesResponse and tvtransactions.TvServicesTransactionsRequest/Response.
 */
final class TvEndpoints implements BackendServer.Area {

    @Override
    public void register(Router router) {
        router.api("GET", "v1/tv/account/{account}/contracts/current-bill", TvEndpoints::currentBill)
                .route("POST", "/api/v1/tv/account/transactions", TvEndpoints::transactions);
    }

    static JsonObject account(State state, String number) {
        JsonObject tv = state.object("tv");
        return number != null && tv.has(number) ? tv.getAsJsonObject(number) : null;
    }

    static float price(JsonObject charging) {
        if (charging == null) {
            return 0f;
        }
        JsonElement discounted = charging.get("price_with_discount");
        JsonElement price = discounted != null && !discounted.isJsonNull() ? discounted : charging.get("price");
        return price == null || price.isJsonNull() ? 0f : price.getAsFloat();
    }

    /**
     * { contracts: [...] }: each contract's tariff_plan is the sum of its rate plan's and products'
     * current prices (discount applied when one is given), total_cost adds extra_costs.
     */
    static Response currentBill(Request request, State state) {
        String denied = DashboardEndpoints.denied(request, state);
        if (denied != null) {
            return DashboardEndpoints.refusal(denied);
        }
        JsonObject account = account(state, request.param("account"));
        if (account == null) {
            return Response.error(404, "No TV services on account " + request.param("account"));
        }
        JsonArray contracts = new JsonArray();
        for (JsonElement e : account.has("contracts") ? account.getAsJsonArray("contracts") : new JsonArray()) {
            JsonObject contract = e.getAsJsonObject().deepCopy();
            JsonObject ratePlan = contract.has("rate_plan") ? contract.getAsJsonObject("rate_plan") : null;
            float tariff = 0f;
            if (ratePlan != null) {
                tariff += price(ratePlan.has("charging") ? ratePlan.getAsJsonObject("charging") : null);
                for (JsonElement p : ratePlan.has("products") ? ratePlan.getAsJsonArray("products") : new JsonArray()) {
                    JsonObject product = p.getAsJsonObject();
                    tariff += price(product.has("charging") ? product.getAsJsonObject("charging") : null);
                }
            }
            float extra = contract.has("extra_costs") ? contract.get("extra_costs").getAsFloat() : 0f;
            contract.addProperty("tariff_plan", Math.round(tariff * 100) / 100f);
            contract.addProperty("total_cost", Math.round((tariff + extra) * 100) / 100f);
            contracts.add(contract);
        }
        JsonObject body = new JsonObject();
        body.add("contracts", contracts);
        return Response.ok(body);
    }

    /** { items: [...] }: the e-mail's transactions dated from date_from to date_to inclusive, oldest first. */
    static Response transactions(Request request, State state) {
        JsonObject query = request.json();
        JsonObject accountRef = query.has("account") && query.get("account").isJsonObject() ? query.getAsJsonObject("account") : null;
        JsonObject account = account(state, State.string(accountRef, "number"));
        String email = State.string(query, "email");
        String from = State.string(query, "date_from");
        String to = State.string(query, "date_to");
        if (account == null || email == null || from == null || to == null) {
            return Response.error(400, "account, email, date_from and date_to are required");
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : account.has("transactions") ? account.getAsJsonArray("transactions") : new JsonArray()) {
            JsonObject t = e.getAsJsonObject();
            String date = State.string(t, "date");
            if (email.equals(State.string(t, "email")) && date != null
                    && date.substring(0, 10).compareTo(from.substring(0, Math.min(10, from.length()))) >= 0
                    && date.substring(0, 10).compareTo(to.substring(0, Math.min(10, to.length()))) <= 0) {
                JsonObject item = new JsonObject();
                item.addProperty("name", State.string(t, "name"));
                item.add("amount", t.get("amount"));
                item.addProperty("date", date);
                items.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        return Response.ok(body);
    }
}
