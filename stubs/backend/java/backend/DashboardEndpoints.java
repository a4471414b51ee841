package backend;

import backend.Router.Request;
import backend.Router.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

/**
 * Endpoints of the dashboard shell and of the account and number pickers: the user's access
 * rights (billing accounts, their numbers and permissions) and the attach calls that add an
 * account (contract number + password) or a single number (SMS code). JSON names follow
 * accessrights.GetAccessRightsResponse, zenravan.AddZenraVanRequest, lv.AddMsisdnInitRequest and
 * msisdnvalidate.AttachMsisdnValidateRequest.
 *
 * Reads the shared "users", "accounts" and "msisdns" sections; its own section "billing" holds the
 * contract passwords of the accounts, the numbers attached one by one per user and the SMS codes
 * sent and not yet entered.
 */
final class DashboardEndpoints implements BackendServer.Area {

    private static final Random RANDOM = new Random();

    @Override
    public void register(Router router) {
        router.api("GET", "v1/user/access-rights", DashboardEndpoints::accessRights)
                .api("POST", "v1/account/attach-account-password", DashboardEndpoints::attachAccount)
                .api("POST", "v1/account/attach-msisdn-password-init", DashboardEndpoints::attachMsisdnInit)
                .api("POST", "v1/account/attach-msisdn-password", DashboardEndpoints::attachMsisdn)
                .api("GET", "v1/account/{account}/msisdn/{msisdn}/msisdn-info", DashboardEndpoints::msisdnInfo)
                .api("GET", "v1/account/{account}/estimated-invoice", DashboardEndpoints::accountEstimatedInvoice)
                .api("GET", "v1/account/{account}/msisdn/{msisdn}/estimated-invoice", DashboardEndpoints::msisdnEstimatedInvoice)
                .api("GET", "v1/account/{account}/uncleared-amount", DashboardEndpoints::unclearedAmount);
    }

    /**
     * The number's kind and plan ("msisdns" section: type; "billing".numbers: plan, prices, dates,
     * balance).
     */
    static Response msisdnInfo(Request request, State state) {
        String denied = denied(request, state);
        if (denied != null) {
            return refusal(denied);
        }
        String msisdn = request.param("msisdn");
        JsonObject row = state.find("msisdns", "msisdn", msisdn);
        JsonObject number = number(state, msisdn);
        JsonObject body = new JsonObject();
        String type = orDefault(State.string(row, "type"), "POSTPAID");
        body.addProperty("msisdn_type", type);
        body.addProperty("rate_plan_title", State.string(number, "ratePlanTitle"));
        body.addProperty("total_amount", number.has("monthlyFee") ? number.get("monthlyFee").getAsFloat() : 0f);
        body.addProperty("state", orDefault(State.string(number, "state"), "ACTIVE"));
        body.addProperty("number_valid_till", State.string(number, "numberValidTill"));
        body.addProperty("rate_plan_valid_till", State.string(number, "ratePlanValidTill"));
        body.addProperty("try_and_buy_end_date", State.string(number, "tryAndBuyEndDate"));
        if (number.has("fupRestartDay")) {
            body.addProperty("fup_restart_day", number.get("fupRestartDay").getAsInt());
        }
        if (number.has("bonusMb")) {
            body.addProperty("bonus_mb", number.get("bonusMb").getAsFloat());
        }
        if ("PREPAID".equals(type)) {
            body.addProperty("balance", number.has("balance") ? number.get("balance").getAsFloat() : 0f);
        }
        return Response.ok(body);
    }

    /** { estimated_amount }: the sum over the account's postpaid numbers. */
    static Response accountEstimatedInvoice(Request request, State state) {
        String denied = denied(request, state);
        if (denied != null) {
            return refusal(denied);
        }
        JsonObject account = state.find("accounts", "number", request.param("account"));
        float sum = 0f;
        for (JsonElement msisdn : array(account, "msisdns")) {
            sum += estimate(state, msisdn.getAsString());
        }
        JsonObject body = new JsonObject();
        body.addProperty("estimated_amount", sum);
        return Response.ok(body);
    }

    /** { estimated_amount } of one number: its monthly fee plus its extra usage this month. */
    static Response msisdnEstimatedInvoice(Request request, State state) {
        String denied = denied(request, state);
        if (denied != null) {
            return refusal(denied);
        }
        JsonObject body = new JsonObject();
        body.addProperty("estimated_amount", estimate(state, request.param("msisdn")));
        return Response.ok(body);
    }

    /**
     * { invoice_document_id, uncleared_amount_value }: the newest unpaid invoice of the account
     * (InvoiceEndpoints) and what all its unpaid invoices still ask.
     */
    static Response unclearedAmount(Request request, State state) {
        String denied = denied(request, state);
        if (denied != null) {
            return refusal(denied);
        }
        JsonObject newestUnpaid = null;
        float sum = 0f;
        for (JsonObject invoice : InvoiceEndpoints.invoicesOf(state, request.param("account"))) {
            if (!"paid".equals(State.string(invoice, "status"))) {
                sum += invoice.get("amountToPay").getAsFloat();
                if (newestUnpaid == null || State.string(invoice, "issueDate").compareTo(State.string(newestUnpaid, "issueDate")) > 0) {
                    newestUnpaid = invoice;
                }
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("invoice_document_id", State.string(newestUnpaid, "documentId"));
        body.addProperty("uncleared_amount_value", sum);
        return Response.ok(body);
    }

    /**
     * Every account of the user with all its numbers, then one partial account per number the user
     * attached by SMS code (only that number, permission PARTIAL_ACCOUNT).
     */
    static Response accessRights(Request request, State state) {
        JsonObject user = user(request, state);
        if (user == null) {
            return Response.error(401, "not logged in");
        }
        JsonArray accounts = new JsonArray();
        for (JsonElement number : array(user, "accounts")) {
            JsonObject account = state.find("accounts", "number", number.getAsString());
            if (account != null) {
                accounts.add(account(state, account, array(account, "msisdns"), permissions(account, "OWNER")));
            }
        }
        for (JsonElement msisdn : array(attachedMsisdns(state, user), null)) {
            JsonObject account = accountOf(state, msisdn.getAsString());
            if (account != null && !contains(array(user, "accounts"), State.string(account, "number"))) {
                JsonArray only = new JsonArray();
                only.add(msisdn.getAsString());
                JsonArray partial = new JsonArray();
                partial.add("PARTIAL_ACCOUNT");
                accounts.add(account(state, account, only, partial));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("id", Math.abs((long) State.string(user, "username").hashCode()));
        body.addProperty("username", State.string(user, "username"));
        body.add("accounts", accounts);
        return Response.ok(body);
    }

    /** { account_number, password }: 401 unless the password is the account's contract password. */
    static Response attachAccount(Request request, State state) {
        JsonObject user = user(request, state);
        if (user == null) {
            return Response.error(401, "not logged in");
        }
        JsonObject body = request.json();
        String number = State.string(body, "account_number");
        String password = State.string(state.object("billing").getAsJsonObject("accountPasswords"), number == null ? "" : number);
        if (number == null || password == null || !password.equals(State.string(body, "password"))) {
            return Response.error(401, "wrong account number or password");
        }
        if (!contains(array(user, "accounts"), number)) {
            if (!user.has("accounts")) {
                user.add("accounts", new JsonArray());
            }
            user.getAsJsonArray("accounts").add(number);
        }
        return Response.noContent();
    }

    /** { msisdn }: 404 for a number no account has; otherwise a new 4-digit code is "sent". */
    static Response attachMsisdnInit(Request request, State state) {
        if (user(request, state) == null) {
            return Response.error(401, "not logged in");
        }
        String msisdn = number(State.string(request.json(), "msisdn"));
        if (msisdn == null || accountOf(state, msisdn) == null) {
            return Response.error(404, "unknown number");
        }
        smsCodes(state).addProperty(msisdn, String.format("%04d", RANDOM.nextInt(10_000)));
        return Response.noContent();
    }

    /** { msisdn, code }: 401 unless the code is the last one sent to the number. */
    static Response attachMsisdn(Request request, State state) {
        JsonObject user = user(request, state);
        if (user == null) {
            return Response.error(401, "not logged in");
        }
        JsonObject body = request.json();
        String msisdn = number(State.string(body, "msisdn"));
        String sent = State.string(smsCodes(state), msisdn == null ? "" : msisdn);
        if (sent == null || !sent.equals(State.string(body, "code"))) {
            return LoginEndpoints.validation("code", "error_code_invalid");
        }
        smsCodes(state).remove(msisdn);
        JsonArray attached = attachedMsisdns(state, user);
        if (!contains(attached, msisdn)) {
            attached.add(msisdn);
        }
        return Response.noContent();
    }

    // region helpers

    /** The number as the data file keeps it: the app sends it with its country code's "+". */
    private static String number(String msisdn) {
        return msisdn != null && msisdn.startsWith("+") ? msisdn.substring(1) : msisdn;
    }

    /** The answer to a denied request: 401 when its token names no signed-in user (as for an expired token), else 403. */
    static Response refusal(String denied) {
        return Response.error("not logged in".equals(denied) ? 401 : 403, denied);
    }

    /**
     * Why the request may not read the account (and number) of its path, or null when it may: the
     * user must hold the account, or have attached the number.
     */
    static String denied(Request request, State state) {
        JsonObject user = user(request, state);
        if (user == null) {
            return "not logged in";
        }
        String account = request.param("account");
        String msisdn = request.param("msisdn");
        if (contains(array(user, "accounts"), account)) {
            return null;
        }
        JsonObject owner = msisdn == null ? null : accountOf(state, msisdn);
        if (owner != null && account.equals(State.string(owner, "number")) && contains(attachedMsisdns(state, user), msisdn)) {
            return null;
        }
        return "no access to account " + account;
    }

    /** The number's entry of "billing".numbers (plan, prices, dates), empty when it has none. */
    static JsonObject number(State state, String msisdn) {
        JsonObject numbers = state.object("billing").has("numbers") ? state.object("billing").getAsJsonObject("numbers") : new JsonObject();
        return numbers.has(msisdn) ? numbers.getAsJsonObject(msisdn) : new JsonObject();
    }

    /** Monthly fee plus extra usage of a postpaid number; 0 for a prepaid one. */
    static float estimate(State state, String msisdn) {
        if ("PREPAID".equals(State.string(state.find("msisdns", "msisdn", msisdn), "type"))) {
            return 0f;
        }
        JsonObject number = number(state, msisdn);
        return (number.has("monthlyFee") ? number.get("monthlyFee").getAsFloat() : 0f)
                + (number.has("extraUsage") ? number.get("extraUsage").getAsFloat() : 0f);
    }

    static JsonObject user(Request request, State state) {
        return state.userForAuthorization(request.header("Authorization"));
    }

    /** The account (of the "accounts" section) that has the number, or null. */
    static JsonObject accountOf(State state, String msisdn) {
        for (JsonElement e : state.array("accounts")) {
            if (contains(array(e.getAsJsonObject(), "msisdns"), msisdn)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject account(State state, JsonObject account, JsonArray msisdns, JsonArray permissions) {
        JsonObject o = new JsonObject();
        o.addProperty("account_number", State.string(account, "number"));
        o.addProperty("account_name", State.string(account, "name"));
        o.addProperty("type", 1);
        o.addProperty("customer_type", orDefault(State.string(account, "customerType"), "PRIVATE"));
        JsonArray items = new JsonArray();
        for (JsonElement number : msisdns) {
            JsonObject msisdn = state.find("msisdns", "msisdn", number.getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("name", State.string(msisdn, "name"));
            item.addProperty("card_type", orDefault(State.string(msisdn, "cardType"), "REGULAR"));
            item.addProperty("tariff_type", orDefault(State.string(msisdn, "tariffType"), "VOICE"));
            item.addProperty("msisdn", number.getAsString());
            item.add("permissions", permissions.deepCopy());
            items.add(item);
        }
        o.add("items", items);
        o.add("permissions", permissions.deepCopy());
        return o;
    }

    /** The "permissions" array of the object, or one holding only fallback. */
    private static JsonArray permissions(JsonObject o, String fallback) {
        if (o.has("permissions")) {
            return o.getAsJsonArray("permissions");
        }
        JsonArray a = new JsonArray();
        a.add(fallback);
        return a;
    }

    private static JsonArray attachedMsisdns(State state, JsonObject user) {
        JsonObject byUser = state.object("billing").has("attachedMsisdns")
                ? state.object("billing").getAsJsonObject("attachedMsisdns") : new JsonObject();
        state.object("billing").add("attachedMsisdns", byUser);
        String username = State.string(user, "username");
        if (!byUser.has(username)) {
            byUser.add(username, new JsonArray());
        }
        return byUser.getAsJsonArray(username);
    }

    private static JsonObject smsCodes(State state) {
        JsonObject billing = state.object("billing");
        if (!billing.has("smsCodes")) {
            billing.add("smsCodes", new JsonObject());
        }
        return billing.getAsJsonObject("smsCodes");
    }

    /** The array field of o (or o itself when field is null and o is an array), empty when absent. */
    static JsonArray array(Object o, String field) {
        if (o instanceof JsonArray) {
            return (JsonArray) o;
        }
        JsonObject object = (JsonObject) o;
        return object != null && object.has(field) && object.get(field).isJsonArray()
                ? object.getAsJsonArray(field) : new JsonArray();
    }

    static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String orDefault(String value, String fallback) {
        return value == null ? fallback : value;
    }

    // endregion
}
