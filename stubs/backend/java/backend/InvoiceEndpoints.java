package backend;

import backend.Router.Request;
import backend.Router.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Invoice endpoints of the dashboard's invoices tab: the account's invoice list, newest first.
 * JSON names follow invoices2.GetInvoicesResponse. The invoices are the "billing".invoices rows of
 * the data file ({ account, documentId, reference, status paid/ready/overdue, amount, amountToPay,
 * dueDate, issueDate, clearingDate }).
 */
final class InvoiceEndpoints implements BackendServer.Area {

    @Override
    public void register(Router router) {
        router.api("GET", "v1/account/{account}/invoices", InvoiceEndpoints::invoices);
    }

    static Response invoices(Request request, State state) {
        String denied = DashboardEndpoints.denied(request, state);
        if (denied != null) {
            return Response.error(403, denied);
        }
        List<JsonObject> rows = invoicesOf(state, request.param("account"));
        rows.sort((a, b) -> State.string(b, "issueDate").compareTo(State.string(a, "issueDate")));
        JsonArray items = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject item = new JsonObject();
            item.addProperty("document_id", State.string(row, "documentId"));
            item.addProperty("reference", State.string(row, "reference"));
            item.addProperty("status", State.string(row, "status"));
            item.addProperty("amount", row.get("amount").getAsFloat());
            item.addProperty("amount_to_pay", row.get("amountToPay").getAsFloat());
            item.addProperty("due_date", State.string(row, "dueDate"));
            item.addProperty("issue_date", State.string(row, "issueDate"));
            item.addProperty("clearing_date", State.string(row, "clearingDate"));
            items.add(item);
        }
        JsonObject body = new JsonObject();
        body.addProperty("billingAccount", request.param("account"));
        body.add("items", items);
        return Response.ok(body);
    }

    /** The invoice rows of one account, in data-file order. */
    static List<JsonObject> invoicesOf(State state, String account) {
        List<JsonObject> rows = new ArrayList<>();
        JsonObject billing = state.object("billing");
        for (JsonElement e : billing.has("invoices") ? billing.getAsJsonArray("invoices") : new JsonArray()) {
            if (account != null && account.equals(State.string(e.getAsJsonObject(), "account"))) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }
}
