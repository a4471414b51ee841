package lv.bite.manabite.features.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import lv.bite.manabite.customviews.AuthorizationButton;
import lv.bite.manabite.features.payment.MoneyScreens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The in-app review prompt (issue 9, job 6) from the program's start: the dashboard asks Play's
 * review library for the review flow 10 s after it comes back from a paid invoice, when the user
 * was never asked or last asked over 180 days ago. Here Play Store is not installed, so the
 * library refuses the request and nothing is shown, as the code means.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ReviewPromptTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * The dashboard opened before the payment does not ask; the one the paid invoice returns to
     * asks once, not before 10 s have passed.
     */
    @Test
    public void aPaidInvoiceAsksPlayForTheReviewFlowTenSecondsLater() throws Exception {
        Activity screen = MoneyScreens.openPaymentScreen();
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
