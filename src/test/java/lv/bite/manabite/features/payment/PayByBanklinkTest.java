package lv.bite.manabite.features.payment;


import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import backend.BackendServer;
import lv.bite.manabite.customviews.AuthorizationButton;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.features.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Paying the selected number's open invoice by bank link on the payment screen
 * the dashboard's pay button or the invoice details open, against the backend stand-in: a bank chosen, the bank page the stand-in
 * serves completed in the WebView's place, its forward to the success URL ends the payment, and the
 * dashboard shows the paid amount while the invoice is paid on the backend.
 */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w400dp-h3000dp")
public class PayByBanklinkTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** From the dashboard's pay button: the amount and the invoice come from the number's info (all that is unpaid). */
    @Test
    public void openInvoicePaidThroughTheBankPage() throws Exception {
        Activity dashboard = MoneyScreens.openDashboard();
        MoneyScreens.waitForText(dashboard, "Mokėti viską");
        Screens.click(dashboard, "Mokėti viską");
        Activity screen = Robolectric.buildActivity(InitiatePaymentActivity.class,
                MoneyScreens.started(InitiatePaymentActivity.class.getName())).setup().get();
        MoneyScreens.waitForText(screen, "29,98");
        MoneyScreens.waitFor(() -> MoneyScreens.find(screen, AuthorizationButton.class, View::isShown)).performClick();
        MoneyScreens.pay(backend, screen, null, null);
    }

    /**
     * The user cancels on the bank page (before the payment above, which the method order keeps):
     * its return to the failure URL shows on the payment screen that the payment failed.
     */
    @Test
    public void bankPageCancelledShowsTheFailure() throws Exception {
        Activity screen = MoneyScreens.openPaymentScreen();
        MoneyScreens.waitFor(() -> MoneyScreens.find(screen, AuthorizationButton.class, View::isShown)).performClick();
        MoneyScreens.waitFor(() -> MoneyScreens.find(screen, DefaultButton.class, b -> b.isShown() && b.isEnabled())).performClick();
        WebView webView = MoneyScreens.find(screen, WebView.class, view -> true);
        String page = MoneyScreens.waitFor(() -> webView.isShown() ? shadowOf(webView).getLastLoadedUrl() : null);
        okhttp3.HttpUrl cancel = okhttp3.HttpUrl.get(page).newBuilder().query(null).addPathSegment("cancel").build();
        String answer = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(cancel)
                .post(new okhttp3.FormBody.Builder().build()).build()).execute().body().string();
        java.util.regex.Matcher next = java.util.regex.Pattern.compile("url=([^\"]+)\"").matcher(answer);
        org.junit.Assert.assertTrue(answer, next.find());
        MoneyScreens.follow(webView, next.group(1).replace("&amp;", "&"));

        MoneyScreens.waitForText(screen, "Mokėjimas nepavyko");
    }
}
