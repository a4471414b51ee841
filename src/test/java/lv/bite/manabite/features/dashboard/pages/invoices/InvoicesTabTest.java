package lv.bite.manabite.features.dashboard.pages.invoices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;
import dashboard.DashboardTab;
import lv.bite.manabite.features.invoicedetails.InvoiceDetailsActivity;
import lv.bite.manabite.features.payment.InitiatePaymentActivity;
import lv.bite.manabite.features.payment.MoneyScreens;
import lv.bite.manabite.features.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The dashboard's invoices tab against the backend stand-in: the selected
 * number's account's invoices with the balance message, an invoice's PDF handed to a viewer, and
 * an invoice opened in detail (its numbers' fees, its PDF, paying it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class InvoicesTabTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void invoicesAreListedAndAnInvoicesPdfOpens() throws Exception {
        Activity dashboard = MoneyScreens.openDashboard();
        MoneyScreens.openTab(dashboard, DashboardTab.TabType.TAB_INVOICES);

        MoneyScreens.waitForText(dashboard, "29,98€");
        MoneyScreens.waitForText(dashboard, "31,20€");
        MoneyScreens.waitForText(dashboard, "Turite neapmokėtą sąskaitą");
        MoneyScreens.waitForText(dashboard, "Sąskaita už gruodžio\nApmokėti iki 2026-12-20");

        // the newest invoice comes first
        Screens.click(dashboard, "Atsisiųsti PDF");
        String pdf = MoneyScreens.nextPdf();
        assertTrue(pdf.startsWith("%PDF-1.4"));
        assertTrue(pdf, pdf.contains("(Invoice 2026-11)"));
    }

    @Test
    public void anInvoiceOpensWithItsFeesItsPdfAndPayment() throws Exception {
        Activity dashboard = MoneyScreens.openDashboard();
        MoneyScreens.openTab(dashboard, DashboardTab.TabType.TAB_INVOICES);
        MoneyScreens.waitForText(dashboard, "29,98€");
        Screens.click(dashboard, "Peržiūrėti");
        Intent open = MoneyScreens.started(InvoiceDetailsActivity.class.getName());

        Activity details = Robolectric.buildActivity(InvoiceDetailsActivity.class, open).setup().get();
        MoneyScreens.waitForText(details, "Unlimited 5G");
        // the second number's plan, the first number's extra usage, the summary without VAT
        assertTrue(Screens.texts(details).containsAll(java.util.List.of("Tablet 20 GB", "Extra usage", "2,40 €", "24,78 €")));

        Screens.click(details, "PDF");
        assertTrue(MoneyScreens.nextPdf().contains("(Invoice 2026-11)"));

        Screens.click(details, "Apmokėti");
        Intent pay = MoneyScreens.started(InitiatePaymentActivity.class.getName());
        assertEquals("INV-300-2026-11", pay.getStringExtra("EXTRA_INVOICE_DOCUMENT_ID"));
    }
}
