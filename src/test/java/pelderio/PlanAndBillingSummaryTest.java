package pelderio;

import android.app.Activity;

import backend.BackendServer;
import com.google.gson.JsonObject;
import lv.bite.manabite.features.payment.MoneyScreens;
import lv.bite.manabite.features.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The selected number's plan and billing summary in the dashboard's header
 * against the backend stand-in: a postpaid account's estimated invoice and its pay-all button, then (the same number made prepaid on the backend) its balance, state, plan validity
 * and top-up button.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w400dp-h3000dp")
public class PlanAndBillingSummaryTest {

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
    public void postpaidNumberShowsWhatIsToPayAndTheEstimate() throws Exception {
        Activity dashboard = MoneyScreens.openDashboard();
        // the account's estimate: 19.99 + 2.40 extra + the tablet's 9.99; the unpaid invoice to pay
        MoneyScreens.waitForText(dashboard, "32,38€");
        MoneyScreens.waitForText(dashboard, "Mokėti viską");
    }

    @Test
    public void prepaidNumberShowsItsBalanceAndTopUp() throws Exception {
        synchronized (backend.state()) {
            backend.state().find("msisdns", "msisdn", "37060000001").addProperty("type", "PREPAID");
            JsonObject number = backend.state().object("billing").getAsJsonObject("numbers").getAsJsonObject("37060000001");
            number.addProperty("balance", 7.5f); // the number itself has no expiry date
        }
        Activity dashboard = MoneyScreens.openDashboard();
        MoneyScreens.waitForText(dashboard, "7,50 €");
        MoneyScreens.waitForText(dashboard, "Likutis");
        MoneyScreens.waitForText(dashboard, "Aktyvus");
        MoneyScreens.waitForText(dashboard, "30.06.2027");
        MoneyScreens.waitForText(dashboard, "Papildyti");
    }
}
