package lv.bite.manabite.features.payment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import backend.BackendServer;
import lv.bite.manabite.customviews.AuthorizationButton;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.features.dashboard.DashboardActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A payment's status polled on the dashboard until it is final, against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class PaymentStatusPollingTest {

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
     * The bank sends the browser back to the success URL before it confirms the payment: the
     * dashboard says the payment is under way and asks for its status until the bank's
     * confirmation makes it final.
     */
    @Test
    public void paymentStillPendingIsPolledUntilTheBankConfirmsIt() throws Exception {
        Activity screen = MoneyScreens.openPaymentScreen();
        MoneyScreens.waitFor(() -> MoneyScreens.find(screen, AuthorizationButton.class, View::isShown)).performClick();
        MoneyScreens.waitFor(() -> MoneyScreens.find(screen, DefaultButton.class, b -> b.isShown() && b.isEnabled())).performClick();
        WebView webView = MoneyScreens.find(screen, WebView.class, view -> true);
        okhttp3.HttpUrl page = okhttp3.HttpUrl.get(MoneyScreens.waitFor(() -> webView.isShown() ? shadowOf(webView).getLastLoadedUrl() : null));
        String successUrl;
        synchronized (backend.state()) {
            successUrl = backend.state().find("payments", "hash", page.pathSegments().get(1)).get("successUrl").getAsString();
        }
        MoneyScreens.follow(webView, successUrl);

        Intent back = MoneyScreens.started(DashboardActivity.class.getName());
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class, back).setup().get();
        MoneyScreens.waitForText(dashboard, "Mokėjimas vykdomas");
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(page.newBuilder().query(null).addPathSegment("confirm").build())
                .post(new okhttp3.FormBody.Builder().build()).build()).execute().close();
        MoneyScreens.waitForText(dashboard, "Sąskaita apmokėta: 29.98 €");
    }

}
