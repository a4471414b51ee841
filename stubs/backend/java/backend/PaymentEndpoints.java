package backend;

import backend.Router.Request;
import backend.Router.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;

/**
 * Payments and saved payment cards. Starting a payment (prepaid top-up or postpaid invoice, by
 * bank link or card) records it in the state's "payments" list and answers with the address of the
 * bank or card page this server serves; that page is a plain HTML form whose buttons confirm or
 * cancel the payment and then send the browser on to the success or failure URL the app gave. A
 * confirmed payment pays the invoice (postpaid) or tops the number's balance up (prepaid), and a
 * card payment with "save card" keeps the card. Adding a card works the same way through a card
 * page. The status of a payment is asked for by its hash.
 */
final class PaymentEndpoints implements BackendServer.Area {

    @Override
    public void register(Router router) {
        // The card paths first: the bank-link paths' {bankName} would take "credit-card" too.
        router.api("POST", "v1/payment/account/{account}/credit-card/initialize", PaymentEndpoints::initPostpaidCard)
                .api("POST", "v1/payment/account/{account}/msisdn/{msisdn}/credit-card/initialize", PaymentEndpoints::initPrepaidCard)
                .api("POST", "v1/payment/account/{account}/{bankName}/initialize", PaymentEndpoints::initPostpaidBanklink)
                .api("POST", "v1/payment/account/{account}/msisdn/{msisdn}/{bankName}/initialize", PaymentEndpoints::initPrepaidBanklink)
                .api("GET", "v1/payment/payment-hash/{hash}/status", PaymentEndpoints::status)
                .api("GET", "v1/credit-cards", PaymentEndpoints::creditCards)
                .api("POST", "v1/credit-cards", PaymentEndpoints::addCreditCard)
                .api("PUT", "v1/credit-cards", PaymentEndpoints::replaceCreditCard)
                .api("DELETE", "v1/credit-cards/{id}", PaymentEndpoints::deleteCreditCard)
                .route("GET", "/pay/{hash}", PaymentEndpoints::page)
                .route("POST", "/pay/{hash}/confirm", PaymentEndpoints::confirm)
                .route("POST", "/pay/{hash}/cancel", PaymentEndpoints::cancel);
    }

    static Response initPostpaidBanklink(Request request, State state) {
        return init(request, state, "banklink", request.param("bankName"), null);
    }

    static Response initPrepaidBanklink(Request request, State state) {
        return init(request, state, "banklink", request.param("bankName"), request.param("msisdn"));
    }

    static Response initPostpaidCard(Request request, State state) {
        return init(request, state, "card", null, null);
    }

    static Response initPrepaidCard(Request request, State state) {
        return init(request, state, "card", null, request.param("msisdn"));
    }

    /**
     * Records a pending payment and answers { hash, url, method, parameters }: the page to open.
     * A postpaid payment names the invoice (its document id or reference); a card payment names a
     * saved card of the user or asks to save the new one.
     */
    private static Response init(Request request, State state, String method, String bank, String msisdn) {
        String denied = DashboardEndpoints.denied(request, state);
        if (denied != null) {
            return DashboardEndpoints.refusal(denied);
        }
        JsonObject body = request.json();
        float amount = body.has("amount") ? body.get("amount").getAsFloat() : 0f;
        if (amount <= 0f) {
            return Response.error(400, "amount must be positive");
        }
        String invoice = State.string(body, "invoice_reference");
        if (msisdn == null && findInvoice(state, request.param("account"), invoice) == null) {
            return Response.error(400, "no invoice " + invoice + " on account " + request.param("account"));
        }
        if ("banklink".equals(method) && (bank == null || bank.isEmpty() || "NONE".equalsIgnoreCase(bank))) {
            return Response.error(400, "no bank chosen");
        }
        JsonObject user = DashboardEndpoints.user(request, state);
        if (body.has("card_id") && !body.get("card_id").isJsonNull() && card(user, body.get("card_id").getAsInt()) == null) {
            return Response.error(400, "no saved card " + body.get("card_id"));
        }
        JsonObject payment = new JsonObject();
        String hash = "pay-" + (state.array("payments").size() + 1) + "-" + Long.toHexString(System.nanoTime());
        payment.addProperty("hash", hash);
        payment.addProperty("kind", "payment");
        payment.addProperty("user", State.string(user, "username"));
        payment.addProperty("account", request.param("account"));
        payment.addProperty("msisdn", msisdn);
        payment.addProperty("method", method);
        payment.addProperty("bank", bank);
        payment.addProperty("amount", amount);
        payment.addProperty("invoice", invoice);
        payment.add("cardId", body.has("card_id") ? body.get("card_id") : null);
        payment.addProperty("saveCard", body.has("save_card") && !body.get("save_card").isJsonNull() && body.get("save_card").getAsBoolean());
        payment.addProperty("successUrl", State.string(body, "success_url"));
        payment.addProperty("failureUrl", State.string(body, "failure_url"));
        payment.add("status", null);
        state.array("payments").add(payment);
        return Response.ok(pageAnswer(request, hash));
    }

    /** { status }: null while the payment is pending, then "Success" or "Failure". */
    static Response status(Request request, State state) {
        JsonObject payment = state.find("payments", "hash", request.param("hash"));
        if (payment == null || !"payment".equals(State.string(payment, "kind"))) {
            return Response.error(404, "no payment " + request.param("hash"));
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", State.string(payment, "status"));
        return Response.ok(body);
    }

    /** { items: [{ msisdn, id, card_number, card_expiry }] }: the user's saved cards. */
    static Response creditCards(Request request, State state) {
        JsonObject user = DashboardEndpoints.user(request, state);
        if (user == null) {
            return Response.error(401, "not logged in");
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : cards(user)) {
            JsonObject card = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("msisdn", State.string(card, "holder"));
            item.addProperty("id", card.get("id").getAsInt());
            item.addProperty("card_number", State.string(card, "number"));
            item.addProperty("card_expiry", State.string(card, "expiry"));
            items.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        return Response.ok(body);
    }

    /** Adding a card: the card page to open, as for a payment. */
    static Response addCreditCard(Request request, State state) {
        return cardPage(request, state, "addCard");
    }

    /** Replacing the saved card: the card page to open, as for a payment. */
    static Response replaceCreditCard(Request request, State state) {
        return cardPage(request, state, "replaceCard");
    }

    private static Response cardPage(Request request, State state, String kind) {
        JsonObject user = DashboardEndpoints.user(request, state);
        if (user == null) {
            return Response.error(401, "not logged in");
        }
        JsonObject body = request.json();
        JsonObject payment = new JsonObject();
        String hash = "card-" + (state.array("payments").size() + 1) + "-" + Long.toHexString(System.nanoTime());
        payment.addProperty("hash", hash);
        payment.addProperty("kind", kind);
        payment.addProperty("user", State.string(user, "username"));
        payment.addProperty("method", "card");
        payment.addProperty("successUrl", State.string(body, "success_url"));
        payment.addProperty("failureUrl", State.string(body, "failure_url"));
        payment.add("status", null);
        state.array("payments").add(payment);
        return Response.ok(pageAnswer(request, hash));
    }

    static Response deleteCreditCard(Request request, State state) {
        JsonObject user = DashboardEndpoints.user(request, state);
        if (user == null) {
            return Response.error(401, "not logged in");
        }
        JsonObject card = card(user, Integer.parseInt(request.param("id")));
        if (card == null) {
            return Response.error(404, "no saved card " + request.param("id"));
        }
        cards(user).remove(card);
        return Response.noContent();
    }

    /** The bank or card page: what is paid, and the buttons that confirm or cancel it. */
    static Response page(Request request, State state) {
        JsonObject payment = state.find("payments", "hash", request.param("hash"));
        if (payment == null) {
            return html(404, "<p>No such payment.</p>");
        }
        String hash = State.string(payment, "hash");
        StringBuilder page = new StringBuilder();
        if ("payment".equals(State.string(payment, "kind"))) {
            page.append("<h1>").append("card".equals(State.string(payment, "method")) ? "Card payment" : "Bank " + escape(State.string(payment, "bank")))
                    .append("</h1><p>Amount: ").append(String.format(java.util.Locale.ROOT, "%.2f", payment.get("amount").getAsFloat())).append(" EUR</p>");
        } else {
            page.append("<h1>Save a payment card</h1>");
        }
        page.append("<form method=\"post\" action=\"/pay/").append(hash).append("/confirm\">");
        if (!"payment".equals(State.string(payment, "kind")) || ("card".equals(State.string(payment, "method")) && payment.get("cardId").isJsonNull())) {
            page.append("<p>Card number <input name=\"card_number\" value=\"4111111111111111\"></p>");
        }
        page.append("<button type=\"submit\">Confirm</button></form>")
                .append("<form method=\"post\" action=\"/pay/").append(hash).append("/cancel\"><button type=\"submit\">Cancel</button></form>");
        return html(200, page.toString());
    }

    /** Confirms the payment or card, applies it, and goes on to the app's success URL. */
    static Response confirm(Request request, State state) {
        JsonObject payment = pending(state, request.param("hash"));
        if (payment == null) {
            return html(409, "<p>This payment is no longer open.</p>");
        }
        JsonObject user = state.find("users", "username", State.string(payment, "user"));
        String cardNumber = form(request.body(), "card_number");
        String kind = State.string(payment, "kind");
        if ("payment".equals(kind)) {
            float amount = payment.get("amount").getAsFloat();
            String msisdn = State.string(payment, "msisdn");
            if (msisdn != null) {
                JsonObject number = DashboardEndpoints.number(state, msisdn);
                number.addProperty("balance", (number.has("balance") ? number.get("balance").getAsFloat() : 0f) + amount);
                JsonObject numbers = state.object("billing").getAsJsonObject("numbers");
                if (!numbers.has(msisdn)) {
                    numbers.add(msisdn, number);
                }
            } else {
                JsonObject invoice = findInvoice(state, State.string(payment, "account"), State.string(payment, "invoice"));
                float left = Math.max(0f, invoice.get("amountToPay").getAsFloat() - amount);
                invoice.addProperty("amountToPay", left);
                if (left == 0f) {
                    invoice.addProperty("status", "paid");
                    invoice.addProperty("clearingDate", State.format(new Date()));
                }
            }
            if (payment.get("saveCard").getAsBoolean() && cardNumber != null && user != null) {
                saveCard(user, cardNumber, false);
            }
        } else if (user != null && cardNumber != null) {
            saveCard(user, cardNumber, "replaceCard".equals(kind));
        }
        payment.addProperty("status", "Success");
        payment.addProperty("confirmedAt", State.format(new Date()));
        return forward(State.string(payment, "successUrl"));
    }

    static Response cancel(Request request, State state) {
        JsonObject payment = pending(state, request.param("hash"));
        if (payment == null) {
            return html(409, "<p>This payment is no longer open.</p>");
        }
        payment.addProperty("status", "Failure");
        return forward(State.string(payment, "failureUrl"));
    }

    private static JsonObject pending(State state, String hash) {
        JsonObject payment = state.find("payments", "hash", hash);
        return payment == null || State.string(payment, "status") != null ? null : payment;
    }

    /** The invoice of the account named by its document id or its reference, or null. */
    private static JsonObject findInvoice(State state, String account, String invoice) {
        for (JsonObject row : InvoiceEndpoints.invoicesOf(state, account)) {
            if (invoice != null && (invoice.equals(State.string(row, "documentId")) || invoice.equals(State.string(row, "reference")))) {
                return row;
            }
        }
        return null;
    }

    private static JsonArray cards(JsonObject user) {
        if (!user.has("creditCards")) {
            user.add("creditCards", new JsonArray());
        }
        return user.getAsJsonArray("creditCards");
    }

    private static JsonObject card(JsonObject user, int id) {
        if (user == null) {
            return null;
        }
        for (JsonElement e : cards(user)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Keeps the card (masked) under the user; replacing drops the cards kept before. */
    private static void saveCard(JsonObject user, String cardNumber, boolean replace) {
        JsonArray cards = cards(user);
        int id = 1;
        for (JsonElement e : cards) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
        }
        if (replace) {
            while (cards.size() > 0) {
                cards.remove(0);
            }
        }
        String digits = cardNumber.replaceAll("\\D", "");
        String last = digits.length() > 4 ? digits.substring(digits.length() - 4) : digits;
        JsonObject card = new JsonObject();
        card.addProperty("id", id);
        card.addProperty("holder", State.string(user, "firstName") + " " + State.string(user, "lastName"));
        card.addProperty("number", "************" + last);
        card.addProperty("expiry", "12/30");
        cards.add(card);
    }

    private static JsonObject pageAnswer(Request request, String hash) {
        JsonObject answer = new JsonObject();
        answer.addProperty("hash", hash);
        answer.addProperty("url", "http://" + request.header("Host") + "/pay/" + hash);
        answer.addProperty("method", "GET");
        JsonObject parameters = new JsonObject();
        parameters.addProperty("trans_id", hash);
        answer.add("parameters", parameters);
        return answer;
    }

    /** An HTML page that sends the browser on to url at once. */
    private static Response forward(String url) {
        String target = escape(url == null ? "about:blank" : url);
        return html(200, "<meta http-equiv=\"refresh\" content=\"0;url=" + target + "\"><p><a href=\"" + target + "\">Continue</a></p>");
    }

    private static Response html(int status, String content) {
        return new Response(status, "text/html; charset=utf-8", "<!DOCTYPE html><html><body>" + content + "</body></html>");
    }

    /** One field of an application/x-www-form-urlencoded body, or null. */
    private static String form(String body, String name) {
        if (body == null) {
            return null;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                try {
                    return java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
