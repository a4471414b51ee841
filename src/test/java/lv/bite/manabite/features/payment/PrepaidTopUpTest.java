package lv.bite.manabite.features.payment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;
import com.google.gson.JsonObject;
import dashboard.DashboardTab;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.AuthorizationButton;
import lv.bite.manabite.features.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A prepaid number topped up by bank link from the dashboard's top-up button (issue 11, job 1;
 * issue 10, job 1), against the backend stand-in with the first number made prepaid: the amount
 * typed, the bank page completed, the dashboard shows the top-up and the new balance, and the
 * invoices tab lists it in the number's top-up history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class PrepaidTopUpTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
        synchronized (backend.state()) {
            backend.state().find("msisdns", "msisdn", "37060000001").addProperty("type", "PREPAID");
            JsonObject number = backend.state().object("billing").getAsJsonObject("numbers").getAsJsonObject("37060000001");
            number.addProperty("balance", 7.5f);
        }
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void prepaidNumberIsToppedUpByBankLinkAndTheTopUpListed() throws Exception {
        Activity dashboard = MoneyScreens.openDashboard();
        MoneyScreens.waitForText(dashboard, "Papildyti");
        Screens.click(dashboard, "Papildyti");
        Intent topUp = MoneyScreens.started(InitiatePaymentActivity.class.getName());
        Activity screen = Robolectric.buildActivity(InitiatePaymentActivity.class, topUp).setup().get();

        EditText amount = MoneyScreens.waitFor(() -> {
            EditText field = screen.findViewById(R.id.l_payment_amount_selector_et_amount);
            return field != null && field.isShown() ? field : null;
        });
        amount.requestFocus();
        amount.setText("10");
        amount.clearFocus();
        MoneyScreens.waitFor(() -> MoneyScreens.find(screen, AuthorizationButton.class, View::isShown)).performClick();
        Activity back = MoneyScreens.completePayment(screen, null, null);

        MoneyScreens.waitForText(back, "Papildyta: 10.00 €");
        MoneyScreens.waitForText(back, "17,50 €");
        MoneyScreens.openTab(back, DashboardTab.TabType.TAB_INVOICES);
        MoneyScreens.waitForText(back, "10,00 €");
        System.out.println("[TopUps] " + Screens.texts(back));
    }
}
