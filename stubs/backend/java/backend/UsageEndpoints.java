package backend;

import backend.Router.Request;
import backend.Router.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Endpoints of the usage summary: the card of the current month (usage-summary) and the pages'
 * detailed data, calls and SMS usage and costs of one number in one month (yyyy-MM). JSON names
 * follow responses.GetUsageSummaryPreviewResponse, usagedetails.UsageDetailedResponse and
 * usagedetails.CostDetailedResponse.
 *
 * Everything is computed from the section "usage": allowances = what the number's plan includes
 * per category and region (max; -1 = unlimited), rates = the price of a unit beyond the allowance
 * per category, records = the usage events (number, month, category, region, amount). A region
 * used without an allowance is paid per use. The plan line of the costs is the number's plan and
 * monthly fee from "billing".numbers.
 */
final class UsageEndpoints implements BackendServer.Area {

    private static final String[] CATEGORIES = {"data", "calls", "sms"};
    private static final float VAT = 0.21f;

    @Override
    public void register(Router router) {
        for (String category : CATEGORIES) {
            router.api("GET", "v1/account/{account}/msisdn/{msisdn}/detailed-usage/" + category + "/{yearMonth}",
                    (request, state) -> usage(request, state, category));
        }
        router.api("GET", "v1/account/{account}/msisdn/{msisdn}/detailed-usage/costs-summary/{yearMonth}",
                UsageEndpoints::costs)
                .api("GET", "v1/account/{account}/msisdn/{msisdn}/usage-summary", UsageEndpoints::preview);
    }

    /**
     * { data, calls, sms }: the usage card of the current month, per category what the plan
     * provides (unlimited when a region is), what was used and the price beyond the allowances;
     * a category with unlimited and limited regions is split into the two.
     */
    static Response preview(Request request, State state) {
        String denied = DashboardEndpoints.denied(request, state);
        if (denied != null) {
            return DashboardEndpoints.refusal(denied);
        }
        String msisdn = request.param("msisdn");
        String month = new java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.ROOT).format(new java.util.Date());
        JsonObject body = new JsonObject();
        for (String category : CATEGORIES) {
            JsonObject allowances = allowances(state, msisdn, category);
            List<JsonObject> records = records(state, msisdn, month, category);
            if (allowances.size() == 0 && records.isEmpty()) {
                continue;
            }
            float provided = 0f;
            boolean unlimited = false;
            for (String region : allowances.keySet()) {
                float max = allowances.get(region).getAsFloat();
                if (max < 0) {
                    unlimited = true;
                } else {
                    provided += max;
                }
            }
            float used = 0f;
            float unlimitedUsed = 0f;
            JsonObject usedByRegion = new JsonObject();
            for (JsonObject record : records) {
                String region = State.string(record, "region");
                float amount = record.get("amount").getAsFloat();
                used += amount;
                if (allowances.has(region) && allowances.get(region).getAsFloat() < 0) {
                    unlimitedUsed += amount;
                }
                float before = usedByRegion.has(region) ? usedByRegion.get(region).getAsFloat() : 0f;
                usedByRegion.addProperty(region, before + amount);
            }
            float extra = 0f;
            for (String region : usedByRegion.keySet()) {
                float max = allowances.has(region) ? allowances.get(region).getAsFloat() : 0f;
                extra += overage(usedByRegion.get(region).getAsFloat(), max);
            }
            JsonObject usage = new JsonObject();
            usage.addProperty("provided", provided);
            usage.addProperty("providedUnlimitedAmount", unlimited);
            usage.addProperty("used", used);
            usage.addProperty("price", round(extra * rate(state, category)));
            if (unlimited && provided > 0) {
                JsonObject split = new JsonObject();
                split.addProperty("unlimitedUsed", unlimitedUsed);
                split.addProperty("limitedProvided", provided);
                split.addProperty("limitedUsed", used - unlimitedUsed);
                usage.add("usageSplit", split);
            }
            body.add(category, usage);
        }
        return Response.ok(body);
    }

    /** { items: [ { description, tiers, usage, entries } ] }: one item per region of the category. */
    static Response usage(Request request, State state, String category) {
        String denied = DashboardEndpoints.denied(request, state);
        if (denied != null) {
            return DashboardEndpoints.refusal(denied);
        }
        String msisdn = request.param("msisdn");
        String month = request.param("yearMonth");
        JsonArray items = new JsonArray();
        JsonObject allowances = allowances(state, msisdn, category);
        JsonObject regions = new JsonObject();
        for (String region : allowances.keySet()) {
            regions.add(region, new JsonArray());
        }
        for (JsonObject record : records(state, msisdn, month, category)) {
            String region = State.string(record, "region");
            if (!regions.has(region)) {
                regions.add(region, new JsonArray());
            }
            regions.getAsJsonArray(region).add(record);
        }
        for (String region : regions.keySet()) {
            float used = 0f;
            JsonArray entries = new JsonArray();
            for (JsonElement e : regions.getAsJsonArray(region)) {
                JsonObject record = e.getAsJsonObject();
                float amount = record.get("amount").getAsFloat();
                used += amount;
                JsonObject entry = new JsonObject();
                entry.addProperty("id", State.string(record, "description"));
                entry.addProperty("usageValue", amount);
                entry.addProperty("usageContinuous", false);
                entry.addProperty("usageUnit", unit(category));
                entries.add(entry);
            }
            float max = allowances.has(region) ? allowances.get(region).getAsFloat() : 0f;
            boolean unlimited = max < 0;
            JsonArray tiers = new JsonArray();
            if (max > 0) {
                JsonObject tier = new JsonObject();
                tier.addProperty("max", max);
                tier.addProperty("value", max);
                tier.addProperty("used", Math.min(used, max));
                tier.addProperty("remaining", Math.max(0f, max - used));
                tiers.add(tier);
            }
            JsonObject usage = new JsonObject();
            usage.addProperty("value", used);
            usage.addProperty("final", unlimited ? 0f : round(overage(used, max) * rate(state, category)));
            usage.addProperty("continuous", unlimited);
            usage.addProperty("unit", unit(category));
            JsonObject item = new JsonObject();
            item.addProperty("description", region);
            item.add("tiers", tiers);
            item.add("usage", usage);
            item.add("entries", entries);
            items.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        return Response.ok(body);
    }

    /**
     * { costLines, costItems, subTotal, totalVat, total, ... }: the plan's monthly fee as the cost
     * line, no other cost items, and the total with the usage beyond the allowances, VAT included
     * in the prices.
     */
    static Response costs(Request request, State state) {
        String denied = DashboardEndpoints.denied(request, state);
        if (denied != null) {
            return DashboardEndpoints.refusal(denied);
        }
        String msisdn = request.param("msisdn");
        String month = request.param("yearMonth");
        JsonObject number = DashboardEndpoints.number(state, msisdn);
        float fee = number.has("monthlyFee") ? number.get("monthlyFee").getAsFloat() : 0f;
        JsonArray costLines = new JsonArray();
        JsonObject line = new JsonObject();
        line.addProperty("title", State.string(number, "ratePlanTitle"));
        line.addProperty("total", fee);
        line.addProperty("totalVat", round(fee - fee / (1 + VAT)));
        costLines.add(line);
        JsonArray costItems = new JsonArray();
        float total = fee;
        for (String category : CATEGORIES) {
            JsonObject allowances = allowances(state, msisdn, category);
            JsonObject usedByRegion = new JsonObject();
            for (JsonObject record : records(state, msisdn, month, category)) {
                String region = State.string(record, "region");
                float before = usedByRegion.has(region) ? usedByRegion.get(region).getAsFloat() : 0f;
                usedByRegion.addProperty(region, before + record.get("amount").getAsFloat());
            }
            float extra = 0f;
            for (String region : usedByRegion.keySet()) {
                float max = allowances.has(region) ? allowances.get(region).getAsFloat() : 0f;
                if (max >= 0) {
                    extra += overage(usedByRegion.get(region).getAsFloat(), max);
                }
            }
            // the extra usage is priced in the usage items themselves (usage.final); here it only
            // adds to the total
            total += round(extra * rate(state, category));
        }
        JsonObject body = new JsonObject();
        body.add("costLines", costLines);
        body.add("costItems", costItems);
        body.addProperty("total", round(total));
        body.addProperty("totalVat", round(total - total / (1 + VAT)));
        body.addProperty("subTotal", round(total / (1 + VAT)));
        body.addProperty("totalDueExclVat", round(total / (1 + VAT)));
        body.addProperty("additionalTax", 0f);
        body.addProperty("balance", 0f);
        return Response.ok(body);
    }

    // region helpers

    private static JsonObject usageSection(State state) {
        return state.object("usage");
    }

    /** region -> max of the number's plan in this category (empty when the plan has none). */
    private static JsonObject allowances(State state, String msisdn, String category) {
        JsonObject all = usageSection(state).has("allowances") ? usageSection(state).getAsJsonObject("allowances") : new JsonObject();
        JsonObject ofNumber = all.has(msisdn) ? all.getAsJsonObject(msisdn) : new JsonObject();
        return ofNumber.has(category) ? ofNumber.getAsJsonObject(category) : new JsonObject();
    }

    private static java.util.List<JsonObject> records(State state, String msisdn, String month, String category) {
        java.util.List<JsonObject> result = new java.util.ArrayList<>();
        JsonArray records = usageSection(state).has("records") ? usageSection(state).getAsJsonArray("records") : new JsonArray();
        for (JsonElement e : records) {
            JsonObject record = e.getAsJsonObject();
            if (msisdn.equals(State.string(record, "msisdn")) && month.equals(State.string(record, "month"))
                    && category.equals(State.string(record, "category"))) {
                result.add(record);
            }
        }
        return result;
    }

    private static float rate(State state, String category) {
        JsonObject rates = usageSection(state).has("rates") ? usageSection(state).getAsJsonObject("rates") : new JsonObject();
        return rates.has(category) ? rates.get(category).getAsFloat() : 0f;
    }

    private static float overage(float used, float max) {
        return max < 0 ? 0f : Math.max(0f, used - max);
    }

    private static String unit(String category) {
        switch (category) {
            case "data":
                return "B";
            case "calls":
                return "s";
            default:
                return "pcs";
        }
    }

    private static float round(float value) {
        return Math.round(value * 100f) / 100f;
    }

    // endregion
}
