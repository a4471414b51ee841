package lv.bite.manabite.features.payment;


import android.app.Activity;
import android.view.View;

import backend.BackendServer;
import lv.bite.manabite.customviews.AuthorizationButton;
import lv.bite.manabite.features.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Paying the selected number's open invoice by bank link (issue 11, job 1) on the payment screen
 * the invoice details open, against the backend stand-in: a bank chosen, the bank page the stand-in
 * serves completed in the WebView's place, its forward to the success URL ends the payment, and the
 * dashboard shows the paid amount while the invoice is paid on the backend.
 */
@RunWith(RobolectricTestRunner.class)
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

    @Test
    public void openInvoicePaidThroughTheBankPage() throws Exception {
        Activity screen = MoneyScreens.openPaymentScreen();
        MoneyScreens.waitForText(screen, "29,98");
        MoneyScreens.waitFor(() -> MoneyScreens.find(screen, AuthorizationButton.class, View::isShown)).performClick();
        MoneyScreens.pay(backend, screen, null, null);
    }
}
