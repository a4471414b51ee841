package lv.bite.manabite.features.dashboard;

import static lv.bite.manabite.features.dashboard.DashboardTest.click;
import static lv.bite.manabite.features.dashboard.DashboardTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import lv.bite.manabite.customviews.AuthorizationButton;
import lv.bite.manabite.features.payment.InitiatePaymentActivity;
import lv.bite.manabite.features.payment.MoneyScreens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The dashboard header's buttons from the program's start: "invoices"
 * opens the invoices tab; "pay all" pays the account's unpaid amount, and the dashboard the
 * payment returns to asks Play's review library for the review flow 10 s later (the user was
 * never asked; the code asks again after 180 days). Play Store is not installed here, so the
 * library refuses the request and nothing is shown, as the code means.
 */
// The pay-all test pays the invoice that the invoices test shows: by name, that one runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class DashboardHeaderTest {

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
    public void invoicesButtonOpensTheInvoicesTab() throws Exception {
        Activity dashboard = MoneyScreens.openDashboard();
        MoneyScreens.waitForText(dashboard, "Mokėti viską");
        View invoices = dashboard.findViewById(lt.bite.manobite.R.id.l_dashboard_top_btn_invoices);
        MoneyScreens.waitFor(() -> invoices.isShown() ? invoices : null).performClick();
        MoneyScreens.waitFor(() -> findText(dashboard, "Sąskaita už gruodžio"));
    }

    /**
     * The dashboard opened before the payment does not ask; the one the payment returns to asks
     * once, not before 10 s have passed.
     */
    @Test
    public void payAllPaysAndTheReturnAsksPlayForTheReviewFlowTenSecondsLater() throws Exception {
        Activity before = MoneyScreens.openDashboard();
        click(MoneyScreens.waitFor(() -> MoneyScreens.findText(before, "Mokėti viską")));
        Activity screen = Robolectric.buildActivity(InitiatePaymentActivity.class,
                MoneyScreens.started(InitiatePaymentActivity.class.getName())).setup().get();
        MoneyScreens.waitFor(() -> MoneyScreens.find(screen, AuthorizationButton.class, View::isShown)).performClick();
        long paid = System.currentTimeMillis();
        Activity dashboard = MoneyScreens.completePayment(screen, null, null);
        MoneyScreens.waitForText(dashboard, "Sąskaita apmokėta: 29.98 €");

        List<String> asked = MoneyScreens.waitFor(() -> reviewRequests().isEmpty() ? null : reviewRequests());
        assertTrue(System.currentTimeMillis() - paid >= 10_000);
        assertEquals(List.of("requestInAppReview (lt.bite.manobite)"), asked);
    }

    /** What Play's review library logged of the requests it was given. */
    private static List<String> reviewRequests() {
        List<String> requests = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayCore")) {
            // "UID: [..]  PID: [..] ReviewService : requestInAppReview (<package>)"
            if (item.msg.contains("requestInAppReview")) requests.add(item.msg.substring(item.msg.indexOf("requestInAppReview")));
        }
        return requests;
    }
}
