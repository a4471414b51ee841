package backend;

import backend.Router.Request;
import backend.Router.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Invoice endpoints of the dashboard's invoices tab: the account's invoice list, newest first
 * (JSON names follow invoices2.GetInvoicesResponse), one invoice in detail (responses.GetInvoicesResponse:
 * the account's numbers with their plans and fees, and the summary lines) and its PDF, a PDF
 * document written from the same data. The invoices are the "billing".invoices rows of the data
 * file ({ account, documentId, reference, status paid/ready/overdue, amount, amountToPay, dueDate,
 * issueDate, clearingDate }); dates go out with their UTC offset.
 */
final class InvoiceEndpoints implements BackendServer.Area {

    @Override
    public void register(Router router) {
        router.api("GET", "v1/account/{account}/invoices", InvoiceEndpoints::invoices)
                .api("GET", "v1/account/{account}/detailed-invoice/{documentId}", InvoiceEndpoints::detailedInvoice)
                .api("GET", "v1/account/{account}/invoices/{documentId}/view", InvoiceEndpoints::pdf)
                .api("GET", "v1/account/{account}/msisdn/{msisdn}/top-up-history", InvoiceEndpoints::topUpHistory);
    }

    /**
     * { items: [{ amount, titleKey, date }] }: the prepaid number's top-ups, newest first, that is
     * its payments the bank or card page confirmed (PaymentEndpoints); the title names the way paid.
     */
    static Response topUpHistory(Request request, State state) {
        String denied = DashboardEndpoints.denied(request, state);
        if (denied != null) {
            return DashboardEndpoints.refusal(denied);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : state.array("payments")) {
            JsonObject payment = e.getAsJsonObject();
            if ("payment".equals(State.string(payment, "kind")) && "Success".equals(State.string(payment, "status"))
                    && request.param("msisdn").equals(State.string(payment, "msisdn"))) {
                rows.add(payment);
            }
        }
        rows.sort((a, b) -> State.string(b, "confirmedAt").compareTo(State.string(a, "confirmedAt")));
        JsonArray items = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject item = new JsonObject();
            item.addProperty("amount", row.get("amount").getAsFloat());
            item.addProperty("titleKey", "card".equals(State.string(row, "method")) ? "topup_history_card" : "topup_history_banklink");
            item.addProperty("date", zoned(State.string(row, "confirmedAt")));
            items.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        return Response.ok(body);
    }

    static Response invoices(Request request, State state) {
        String denied = DashboardEndpoints.denied(request, state);
        if (denied != null) {
            return DashboardEndpoints.refusal(denied);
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
            item.addProperty("due_date", zoned(State.string(row, "dueDate")));
            item.addProperty("issue_date", zoned(State.string(row, "issueDate")));
            item.addProperty("clearing_date", zoned(State.string(row, "clearingDate")));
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

    /** A data-file date ("yyyy-MM-dd'T'HH:mm:ss", UTC) with its offset, as the app parses it. */
    static String zoned(String date) {
        return date == null || date.length() != 19 ? date : date + "+0000";
    }

    /** The invoice of the account with this document id, or null. */
    static JsonObject invoice(State state, String account, String documentId) {
        for (JsonObject row : invoicesOf(state, account)) {
            if (documentId != null && documentId.equals(State.string(row, "documentId"))) {
                return row;
            }
        }
        return null;
    }

    /**
     * One invoice in detail: per number of the account its contract (plan and monthly fee) and its
     * other fees (extra usage), the totals, the VAT lines and whether it can still be paid. The
     * invoice's amount is the total with VAT (21 %); what the numbers' fees do not cover is shown
     * as an other service fee of the account.
     */
    static Response detailedInvoice(Request request, State state) {
        String denied = DashboardEndpoints.denied(request, state);
        if (denied != null) {
            return DashboardEndpoints.refusal(denied);
        }
        String account = request.param("account");
        JsonObject row = invoice(state, account, request.param("documentId"));
        if (row == null) {
            return Response.error(404, "no invoice " + request.param("documentId") + " on account " + account);
        }
        double total = row.get("amount").getAsDouble();
        JsonArray contracts = new JsonArray();
        JsonArray otherFees = new JsonArray();
        double msisdnTotal = 0;
        double fees = 0;
        JsonObject owner = state.find("accounts", "number", account);
        for (JsonElement e : owner != null && owner.has("msisdns") ? owner.getAsJsonArray("msisdns") : new JsonArray()) {
            String msisdn = e.getAsString();
            JsonObject number = DashboardEndpoints.number(state, msisdn);
            double monthly = number.has("monthlyFee") ? number.get("monthlyFee").getAsDouble() : 0;
            JsonObject contract = new JsonObject();
            contract.addProperty("msisdn", msisdn);
            contract.addProperty("rate_plan", State.string(number, "ratePlanTitle"));
            contract.addProperty("amount", monthly);
            contracts.add(contract);
            msisdnTotal += monthly;
            if (number.has("extraUsage")) {
                JsonObject fee = new JsonObject();
                fee.addProperty("msisdn", msisdn);
                fee.addProperty("service_name", "Extra usage");
                fee.addProperty("amount", number.get("extraUsage").getAsDouble());
                otherFees.add(fee);
                fees += number.get("extraUsage").getAsDouble();
            }
        }
        double taxable = round(total / 1.21);
        JsonArray taxes = new JsonArray();
        JsonObject vat = new JsonObject();
        vat.addProperty("type", "invoice_details_vat_label");
        vat.addProperty("amount", round(total - taxable));
        taxes.add(vat);
        JsonObject body = new JsonObject();
        body.addProperty("total_amount_with_vat", total);
        body.addProperty("invoice_reference", State.string(row, "reference"));
        body.addProperty("account_number", account);
        body.addProperty("pay_until_date", zoned(State.string(row, "dueDate")));
        body.addProperty("invoice_issue_date", zoned(State.string(row, "issueDate")));
        body.add("taxes", taxes);
        body.add("other_fees", otherFees);
        body.add("contracts", contracts);
        body.addProperty("msisdn_total", round(msisdnTotal));
        body.addProperty("other_service_fee_total", round(Math.max(0, taxable - msisdnTotal - fees)));
        body.addProperty("vat_taxable_amount", taxable);
        body.addProperty("has_ability_to_pay", !"paid".equals(State.string(row, "status")));
        return Response.ok(body);
    }

    /** The invoice as a one-page PDF document: reference, dates, numbers with plans, totals. */
    static Response pdf(Request request, State state) {
        String denied = DashboardEndpoints.denied(request, state);
        if (denied != null) {
            return DashboardEndpoints.refusal(denied);
        }
        String account = request.param("account");
        JsonObject row = invoice(state, account, request.param("documentId"));
        if (row == null) {
            return Response.error(404, "no invoice " + request.param("documentId") + " on account " + account);
        }
        List<String> lines = new ArrayList<>();
        lines.add("Invoice " + State.string(row, "reference"));
        lines.add("Account " + account);
        lines.add("Issued " + State.string(row, "issueDate").substring(0, 10) + ", pay until " + State.string(row, "dueDate").substring(0, 10));
        JsonObject owner = state.find("accounts", "number", account);
        for (JsonElement e : owner != null && owner.has("msisdns") ? owner.getAsJsonArray("msisdns") : new JsonArray()) {
            JsonObject number = DashboardEndpoints.number(state, e.getAsString());
            lines.add(e.getAsString() + "  " + State.string(number, "ratePlanTitle") + "  "
                    + String.format(java.util.Locale.ROOT, "%.2f", number.has("monthlyFee") ? number.get("monthlyFee").getAsDouble() : 0));
        }
        lines.add(String.format(java.util.Locale.ROOT, "Total %.2f EUR, to pay %.2f EUR (%s)", row.get("amount").getAsDouble(),
                row.get("amountToPay").getAsDouble(), State.string(row, "status")));
        return new Response(200, "application/pdf", pdfDocument(lines));
    }

    /** A PDF 1.4 document of one page with the lines in Helvetica, offsets computed. */
    static String pdfDocument(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 16 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(java.util.Locale.ROOT, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString();
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
